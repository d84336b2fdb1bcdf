// Stand-in for the mobile-credential SDK (not served): the token of an authenticated credential.
package com.mellarel.security.mobileaccess;

public interface JwtResultListener {
    void onJwtResult(Jwt jwt);

    void onJwtError(Throwable error);
}
