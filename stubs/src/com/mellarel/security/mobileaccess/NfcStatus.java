// Stand-in for the mobile-credential SDK (not served): whether NFC can be used.
package com.mellarel.security.mobileaccess;

interface NfcStatus {
    boolean isNfcCapableAndEnabled();
}
