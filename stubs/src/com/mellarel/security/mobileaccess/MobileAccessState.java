// Stand-in for the mobile-credential SDK (not served): the states the SDK reports.
package com.mellarel.security.mobileaccess;

public enum MobileAccessState {
    ERROR_BLUETOOTH_UNSUPPORTED,
    ERROR_BLUETOOTH_DISABLED,
    ERROR_NFC_DISABLED,
    ERROR_NO_CREDENTIALS
}
