// Stand-in for the mobile-credential SDK (not served): an NFC session with a reader.
package com.mellarel.security.mobileaccess;

interface NfcConnection {
    boolean isSuspendable();

    void suspend();

    void resume();

    void disconnect();
}
