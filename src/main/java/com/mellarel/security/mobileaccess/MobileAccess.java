package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

/**
 * Entry point of the Mobile Access SDK.
 */
public interface MobileAccess
{

    /**
     * Returns a collection of {@link MobileAccessState} objects that reflect the current state of the
     * Mobile Access SDK.
     *
     * @return a collection of {@link MobileAccessState} objects
     */
    Collection<MobileAccessState> getMobileAccessStates();

    BluetoothAdvertisementScanner newBluetoothAdvertisementScanner();

    /**
     * Get the {@link NetworkServiceFactory} used by the SDK
     *
     * @return the network service factory
     */
    NetworkServiceFactory getNetworkServiceFactory();

    /**
     * Resolve the URI of an invitation code.
     *
     * @param uriPrefix the URI prefix of the Mobile Portal
     * @param displayCode user-visible invitation code
     * @return The URI that encapsulates this invitation displayCode.
     */
    URI resolveInvitationUri(String uriPrefix, String displayCode) throws URISyntaxException;

    /**
     * Register the current device with a Mobile Credential with the URI.
     *
     * @param registerURI the URI that contains the credential and authorisation code.
     * @param onCredentialRegistered a listener that is called once the credential has been registered.
     */
    void registerCredential(URI registerURI, RegistrationListener onCredentialRegistered);

    /**
     * Removes a Mobile Credential.
     *
     * @param credential       the {@link MobileCredential} to be deleted
     * @param deletionListener the listener to be informed of whether deletion of this credential worked.
     */
    void deleteMobileCredential(MobileCredential credential, CredentialDeleteListener deletionListener);

    /**
     * This method returns a collection of {@link MobileCredential} objects.
     *
     * @return the current {@link MobileCredential} objects in this API.
     */
    Collection<MobileCredential> getMobileCredentials();

    /**
     * Attempt to return a named credential
     *
     * @param credentialId The name of the credential to return
     * @return the {@link MobileCredential} object with the requested name.
     */
    MobileCredential getMobileCredential(String credentialId);

    /**
     * Get the Bluetooth scan mode used when the app goes into the background.
     *
     * @return value of {@link BluetoothScanMode}.
     */
    BluetoothScanMode getBluetoothBackgroundScanMode();

    /**
     * Set the Bluetooth scan mode used when the app goes into the background.
     *
     * @param bluetoothScanMode Scan mode use with Bluetooth.
     */
    void setBluetoothBackgroundScanMode(BluetoothScanMode bluetoothScanMode);

    /**
     * Called to set the range of BLE connections
     *
     * @param sensitivity The desired sensitivity of the BLE Connections
     */
    void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity sensitivity);

    /**
     * Register a listener to know when the Mobile Access SDK changes state
     */
    void addSdkStateListener(SdkStateListener stateListener);

    /**
     * Unregister a listener to know when the Mobile Access SDK changes state
     */
    void removeSdkStateListener(SdkStateListener stateListener);

    /**
     * Find out whether automatic access is currently enabled.
     *
     * @return boolean indicating whether automatic access is enabled or not.
     */
    boolean getAutomaticAccessEnabled();

    /**
     * Set whether the SDK should perform automatic access.
     *
     * @param automaticAccess Whether to enable automatic access.
     */
    void setAutomaticAccessEnabled(boolean automaticAccess);

    /**
     * Register a listener for automatic access events.
     */
    void addAutomaticAccessListener(AutomaticAccessListener automaticAccessListener);

    /**
     * Unregister a previously registered automatic access listener.
     */
    void removeAutomaticAccessListener(AutomaticAccessListener automaticAccessListener);

    /**
     * Enables or disables scanning.
     */
    void setScanning(boolean scanning);

    /**
     * State whether NFC should be preferred over Bluetooth.
     *
     * @param preferNfc - boolean flag stating whether Nfc is preferred or not.
     */
    void setIsNfcPreferred(boolean preferNfc);

    /**
     * Starts an interaction with a reader.
     *
     * @param device              The device to interact with.
     * @param onDoorAccessRequest The listener to be alerted when the request is completed.
     */
    void requestAccess(Reader device, AccessListener onDoorAccessRequest);

    /**
     * Starts a reader interaction.
     *
     * @param reader      The device to interact with.
     * @param action      The reader action to send to that device.
     * @param onDoorOpend The listener to be alerted when the interaction is completed.
     */
    void requestReaderAction(Reader reader, ReaderAction action, ReaderActionListener onDoorOpend);

    /**
     * Enumerates the actions a device can offer the user.
     *
     * @param reader The device to interact with.
     * @param onEnumerateActions The listener to be alerted when the enumeration is complete.
     */
    void enumerateReaderActions(Reader reader, ReaderActionEnumerationListener onEnumerateActions);

    /**
     * Register a listener to know when a reader changes in the Mobile Access SDK.
     */
    void addReaderUpdateListener(ReaderUpdateListener readerUpdateListener);

    /**
     * Unregister a listener to know when a reader changes in the Mobile Access SDK.
     */
    void removeReaderUpdateListener(ReaderUpdateListener readerUpdateListener);

    /**
     * Authenticates a credential.
     *
     * @param credential          The credential to authenticate.
     * @param deleteOnStart       Additional authentication flag.
     * @param numPasscodeElements The number of passcode elements.
     * @param onAuthenticated     A callback for when we have an authenticated JWT value.
     */
    void authenticateCredential(MobileCredential credential, Boolean deleteOnStart, int numPasscodeElements, JwtResultListener onAuthenticated);
}
