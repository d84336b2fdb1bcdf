// Stand-in for the mobile-credential SDK (not served): scans for reader advertisements.
package com.mellarel.security.mobileaccess;

public interface BluetoothAdvertisementScanner {
    rx.Subscription scan(BluetoothScanMode mode, BluetoothAdvertisementListener listener);
}
