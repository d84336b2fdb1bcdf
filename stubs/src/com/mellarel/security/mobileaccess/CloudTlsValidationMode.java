// Stand-in for the mobile-credential SDK (not served): how the cloud's TLS certificates are checked.
package com.mellarel.security.mobileaccess;

public enum CloudTlsValidationMode {
    SYSTEM_DEFAULT
}
