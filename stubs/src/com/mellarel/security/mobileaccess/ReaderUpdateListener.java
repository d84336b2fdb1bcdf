// Stand-in for the mobile-credential SDK (not served): told when a reader is seen.
package com.mellarel.security.mobileaccess;

public interface ReaderUpdateListener {
    void onReaderUpdated(Reader reader);
}
