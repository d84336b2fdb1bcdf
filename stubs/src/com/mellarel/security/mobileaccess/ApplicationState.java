// Stand-in for the mobile-credential SDK (not served): the auto-connect state.
package com.mellarel.security.mobileaccess;

interface ApplicationState {
    void backoffAutoConnectionsFor(Long durationMs);

    NfcConnection getAndClearSuspendedNfcConnection();

    boolean isAutomaticAccessEnabled();

    boolean isBleAutoConnectAllowed(boolean preferBluetooth);

    boolean isNfcAutoConnectAllowed();

    void setAutomaticAccessEnabled(boolean value);

    void setIsAuthenticating(boolean value);

    void setIsScanningEnabled(boolean value);

    void setPreferredConnectionType(ConnectionType connectionType);

    void setSuspendedNfcConnection(NfcConnection connection);
}
