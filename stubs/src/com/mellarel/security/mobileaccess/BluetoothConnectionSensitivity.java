// Stand-in for the mobile-credential SDK (not served): the range of BLE connections.
package com.mellarel.security.mobileaccess;

public enum BluetoothConnectionSensitivity {
    LOW,
    MEDIUM,
    HIGH
}
