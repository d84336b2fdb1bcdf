// Stand-in for the mobile-credential SDK (not served): the steps and outcome of a credential registration.
package com.mellarel.security.mobileaccess;

public interface RegistrationListener {
    /** The app chooses the second factor; registration goes on once it calls the selector. */
    void onAuthenticationTypeSelectionRequested(SecondFactorSelector selector);

    void onRegistrationCompleted(MobileCredential credential);

    void onRegistrationError(Throwable error);

    interface SecondFactorSelector {
        void select(SecondFactorAuthenticationType type);
    }
}
