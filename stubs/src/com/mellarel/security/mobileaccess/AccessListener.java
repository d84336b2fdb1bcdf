// Stand-in for the mobile-credential SDK (not served): the outcome of an access request at a reader.
package com.mellarel.security.mobileaccess;

public interface AccessListener {
    void onAccessCompleted(Reader reader);

    void onAccessFailed(Reader reader, Throwable error);
}
