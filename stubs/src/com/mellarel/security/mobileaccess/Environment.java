// Stand-in for the mobile-credential SDK (not served): the device state the SDK depends on.
package com.mellarel.security.mobileaccess;

import java.util.Collection;

import rx.Observable;

interface Environment {
    boolean isBluetoothScanningAvailable();

    Observable<Collection<MobileAccessState>> mobileAccessStatesChanged();
}
