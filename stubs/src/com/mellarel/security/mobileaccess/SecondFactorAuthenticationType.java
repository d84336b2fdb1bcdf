// Stand-in for the mobile-credential SDK (not served): the second factors a credential can be registered with.
package com.mellarel.security.mobileaccess;

public enum SecondFactorAuthenticationType {
    FINGERPRINT,
    PIN
}
