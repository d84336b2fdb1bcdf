// Stand-in for the mobile-credential SDK (not served): an API token; its text is the token.
package com.mellarel.security.mobileaccess;

public final class Jwt {
    private final String mToken;

    public Jwt(String token) {
        mToken = token;
    }

    @Override
    public String toString() {
        return mToken;
    }
}
