// Stand-in for the mobile-credential SDK (not served): the outcome of a credential deletion.
package com.mellarel.security.mobileaccess;

public interface CredentialDeleteListener {
    void onCredentialDeleteCompleted(MobileCredential credential);

    void onCredentialDeleteFailed(MobileCredential credential, Throwable error);
}
