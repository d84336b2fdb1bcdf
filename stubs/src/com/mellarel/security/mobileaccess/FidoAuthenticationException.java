// Stand-in for the mobile-credential SDK (not served): a FIDO authentication failure.
package com.mellarel.security.mobileaccess;

public class FidoAuthenticationException extends Exception {
    public FidoAuthenticationException(String message) {
        super(message);
    }
}
