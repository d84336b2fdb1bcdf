// Stand-in for the mobile-credential SDK (not served): receives reader advertisements.
package com.mellarel.security.mobileaccess;

public interface BluetoothAdvertisementListener {
    void onBluetoothAdvertisement(BluetoothAdvertisement advertisement);

    void onBluetoothAdvertisementError(Throwable error);
}
