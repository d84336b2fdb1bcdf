// Stand-in for the mobile-credential SDK (not served): a Bluetooth device a reader runs on.
package com.mellarel.security.mobileaccess;

public interface BluetoothPeripheral {
    String getAddress();
}
