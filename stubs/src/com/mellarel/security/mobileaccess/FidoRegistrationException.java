// Stand-in for the mobile-credential SDK (not served): a FIDO registration failure.
package com.mellarel.security.mobileaccess;

public class FidoRegistrationException extends Exception {
    public FidoRegistrationException(String message) {
        super(message);
    }
}
