// Stand-in for the mobile-credential SDK (not served): the ways to reach a reader.
package com.mellarel.security.mobileaccess;

enum ConnectionType {
    BLE,
    NFC
}
