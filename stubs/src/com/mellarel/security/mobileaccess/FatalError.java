// Stand-in for the mobile-credential SDK (not served): an unrecoverable SDK error.
package com.mellarel.security.mobileaccess;

public class FatalError extends RuntimeException {
    public FatalError(String message) {
        super(message);
    }

    public FatalError(String message, Throwable cause) {
        super(message, cause);
    }
}
