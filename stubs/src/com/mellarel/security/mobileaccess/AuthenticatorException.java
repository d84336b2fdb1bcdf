// Stand-in for the mobile-credential SDK (not served): an authenticator key store failure.
package com.mellarel.security.mobileaccess;

public class AuthenticatorException extends Exception {
    public AuthenticatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
