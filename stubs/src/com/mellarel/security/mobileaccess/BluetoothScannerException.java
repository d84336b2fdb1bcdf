// Stand-in for the mobile-credential SDK (not served): a scan error.
package com.mellarel.security.mobileaccess;

public class BluetoothScannerException extends Exception {
    public BluetoothScannerException(String message) {
        super(message);
    }
}
