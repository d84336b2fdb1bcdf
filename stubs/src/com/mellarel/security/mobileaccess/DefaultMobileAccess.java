// Stand-in for the mobile-credential SDK (not served): the SDK itself, joining the tree's services. The talk
// with a reader over the air is the device's and is not rebuilt: an access request is the credential check
// and the FIDO assertion for the reader, then the unlock notification.
package com.mellarel.security.mobileaccess;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import rx.Observable;
import rx.subjects.BehaviorSubject;

class DefaultMobileAccess implements MobileAccess {
    private final Application mContext;
    private final List<Database.MobileCredential> mCredentialRows = new ArrayList<>();
    private final DefaultFidoService mFidoService;
    private final MobileCredentialService mMobileCredentialService;
    private final NotificationScheduler mNotificationScheduler;
    private final BackgroundBroadcastService mBroadcastService = new BackgroundBroadcastService() { };
    private final ApplicationState mApplicationState;
    private final NetworkServiceFactory mNetworkServiceFactory;
    private final BehaviorSubject<Collection<MobileAccessState>> mStates = BehaviorSubject.create();
    private final Environment mEnvironment = new Environment() {
        @Override
        public boolean isBluetoothScanningAvailable() {
            final Collection<MobileAccessState> states = getMobileAccessStates();
            return !states.contains(MobileAccessState.ERROR_BLUETOOTH_UNSUPPORTED) && !states.contains(MobileAccessState.ERROR_BLUETOOTH_DISABLED);
        }

        @Override
        public Observable<Collection<MobileAccessState>> mobileAccessStatesChanged() {
            return mStates;
        }
    };
    private final Set<SdkStateListener> mSdkStateListeners = new CopyOnWriteArraySet<>();
    private final Set<AutomaticAccessListener> mAutomaticAccessListeners = new CopyOnWriteArraySet<>();
    private final Set<ReaderUpdateListener> mReaderUpdateListeners = new CopyOnWriteArraySet<>();
    private BluetoothScanMode mBackgroundScanMode = BluetoothScanMode.FOREGROUND_ONLY;
    private BluetoothConnectionSensitivity mSensitivity = BluetoothConnectionSensitivity.MEDIUM;
    private boolean mAutomaticAccessEnabled = true;
    private boolean mScanning = true;

    DefaultMobileAccess(Application application) {
        mContext = application;
        mFidoService = new DefaultFidoService(application);
        mMobileCredentialService = new MobileCredentialService(mFidoService, () -> new Database(mCredentialRows));
        mNotificationScheduler = new DefaultNotificationScheduler(application);
        mApplicationState = new DefaultApplicationState(() -> {
            final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
            return adapter != null && adapter.isEnabled();
        });
        mNetworkServiceFactory = new NetworkServiceFactory(application, CloudTlsValidationMode.SYSTEM_DEFAULT);
        new DefaultActivityMonitoringService(application);
        final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statesChanged();
            }
        }, filter);
        mMobileCredentialService.registeredFacilityIdsChanged().subscribe(ids -> statesChanged());
        mStates.onNext(getMobileAccessStates());
    }

    private void statesChanged() {
        final Collection<MobileAccessState> states = getMobileAccessStates();
        mStates.onNext(states);
        for (SdkStateListener listener : mSdkStateListeners) {
            listener.onStateChange(mScanning, states);
        }
    }

    Context getContext() {
        return mContext;
    }

    MobileCredentialService getMobileCredentialService() {
        return mMobileCredentialService;
    }

    NotificationScheduler getNotificationScheduler() {
        return mNotificationScheduler;
    }

    ApplicationState getApplicationState() {
        return mApplicationState;
    }

    FidoService getFidoService() {
        return mFidoService;
    }

    BackgroundBroadcastService getBroadcastService() {
        return mBroadcastService;
    }

    Environment getEnvironment() {
        return mEnvironment;
    }

    @Override
    public Collection<MobileAccessState> getMobileAccessStates() {
        final EnumSet<MobileAccessState> states = EnumSet.noneOf(MobileAccessState.class);
        final BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetooth = manager == null ? null : manager.getAdapter();
        if (bluetooth == null) {
            states.add(MobileAccessState.ERROR_BLUETOOTH_UNSUPPORTED);
        } else if (!bluetooth.isEnabled()) {
            states.add(MobileAccessState.ERROR_BLUETOOTH_DISABLED);
        }
        final NfcAdapter nfc = NfcAdapter.getDefaultAdapter(mContext);
        if (nfc != null && !nfc.isEnabled()) {
            states.add(MobileAccessState.ERROR_NFC_DISABLED);
        }
        if (mMobileCredentialService.getRegisteredFacilityIds().length == 0) {
            states.add(MobileAccessState.ERROR_NO_CREDENTIALS);
        }
        return states;
    }

    @Override
    public BluetoothAdvertisementScanner newBluetoothAdvertisementScanner() {
        return new BluetoothScanner(mContext, mEnvironment, mMobileCredentialService.getRegisteredFacilityIds());
    }

    @Override
    public NetworkServiceFactory getNetworkServiceFactory() {
        return mNetworkServiceFactory;
    }

    @Override
    public URI resolveInvitationUri(String uriPrefix, String displayCode) throws URISyntaxException {
        return new URI(uriPrefix.replaceAll("/+$", "") + "/invitation?code=" + displayCode.replace("-", ""));
    }

    /** Reads the invitation, lets the app choose the second factor, registers the FIDO keys and sends them back. */
    @Override
    public void registerCredential(URI registerURI, RegistrationListener listener) {
        final NetworkService network = mNetworkServiceFactory.create();
        network.get(registerURI)
                .observeOn(AndroidMainThreadScheduler.instance())
                .subscribe(response -> {
                    if (response.getStatusCode() >= 400) {
                        listener.onRegistrationError(refused(response));
                        return;
                    }
                    final InvitationResponse invitation = new InvitationResponse(response.getBody());
                    listener.onAuthenticationTypeSelectionRequested(type -> mMobileCredentialService.registerCredential(invitation, type)
                            .flatMap(credentials -> network.post(registerURI, credentials))
                            .flatMap(answer -> answer.getStatusCode() >= 400 ? Observable.error(refused(answer)) : Observable.just(answer))
                            .observeOn(AndroidMainThreadScheduler.instance())
                            .subscribe(done -> listener.onRegistrationCompleted(
                                            mMobileCredentialService.getMobileCredential(Util.decodeBase64(invitation.getId()))),
                                    listener::onRegistrationError));
                }, listener::onRegistrationError);
    }

    private static Exception refused(JsonHttpResponse response) {
        return new IllegalStateException(response.getBody().optString("message", "Invitation not accepted") + " (" + response.getStatusCode() + ")");
    }

    @Override
    public void deleteMobileCredential(MobileCredential credential, CredentialDeleteListener listener) {
        mMobileCredentialService.deleteMobileCredential(credential).subscribe(
                () -> listener.onCredentialDeleteCompleted(credential),
                error -> listener.onCredentialDeleteFailed(credential, error));
    }

    @Override
    public Collection<MobileCredential> getMobileCredentials() {
        return mMobileCredentialService.getMobileCredentials();
    }

    @Override
    public MobileCredential getMobileCredential(String credentialId) {
        return mMobileCredentialService.getMobileCredential(Util.decodeBase64(credentialId));
    }

    @Override
    public BluetoothScanMode getBluetoothBackgroundScanMode() {
        return mBackgroundScanMode;
    }

    @Override
    public void setBluetoothBackgroundScanMode(BluetoothScanMode bluetoothScanMode) {
        mBackgroundScanMode = bluetoothScanMode;
    }

    @Override
    public void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity sensitivity) {
        mSensitivity = sensitivity;
    }

    @Override
    public void addSdkStateListener(SdkStateListener stateListener) {
        mSdkStateListeners.add(stateListener);
    }

    @Override
    public void removeSdkStateListener(SdkStateListener stateListener) {
        mSdkStateListeners.remove(stateListener);
    }

    @Override
    public boolean getAutomaticAccessEnabled() {
        return mAutomaticAccessEnabled;
    }

    @Override
    public void setAutomaticAccessEnabled(boolean automaticAccess) {
        mAutomaticAccessEnabled = automaticAccess;
        mApplicationState.setAutomaticAccessEnabled(automaticAccess);
        for (AutomaticAccessListener listener : mAutomaticAccessListeners) {
            listener.onAutomaticAccessEnabledChanged(automaticAccess);
        }
    }

    @Override
    public void addAutomaticAccessListener(AutomaticAccessListener automaticAccessListener) {
        mAutomaticAccessListeners.add(automaticAccessListener);
    }

    @Override
    public void removeAutomaticAccessListener(AutomaticAccessListener automaticAccessListener) {
        mAutomaticAccessListeners.remove(automaticAccessListener);
    }

    @Override
    public void setScanning(boolean scanning) {
        mScanning = scanning;
        mApplicationState.setIsScanningEnabled(scanning);
        statesChanged();
    }

    @Override
    public void setIsNfcPreferred(boolean preferNfc) {
        mApplicationState.setPreferredConnectionType(preferNfc ? ConnectionType.NFC : ConnectionType.BLE);
    }

    @Override
    public void requestAccess(Reader device, AccessListener listener) {
        authenticateAt(device).subscribe(assertion -> listener.onAccessCompleted(device), error -> listener.onAccessFailed(device, error));
    }

    private Observable<String> authenticateAt(Reader reader) {
        if (!mMobileCredentialService.isCredentialRegisteredForFacilityId(reader.getFacilityId())) {
            return Observable.error(new IllegalStateException("No credential for facility " + reader.getFacilityId()));
        }
        mApplicationState.setIsAuthenticating(true);
        return mFidoService.authenticateForReader(reader.getId(), reader.getFacilityId(), reader)
                .observeOn(AndroidMainThreadScheduler.instance())
                .doOnNext(assertion -> mNotificationScheduler.scheduleUnlockNotification(reader, null))
                .doOnTerminate(() -> mApplicationState.setIsAuthenticating(false));
    }

    @Override
    public void requestReaderAction(Reader reader, ReaderAction action, ReaderActionListener listener) {
        authenticateAt(reader).subscribe(assertion -> listener.onReaderActionCompleted(reader, action),
                error -> listener.onReaderActionFailed(reader, action, error));
    }

    /** The actions are the reader's own; no reader answers here, so it offers none. */
    @Override
    public void enumerateReaderActions(Reader reader, ReaderActionEnumerationListener listener) {
        listener.onReaderActionsEnumerated(reader, Collections.emptyList());
    }

    @Override
    public void addReaderUpdateListener(ReaderUpdateListener readerUpdateListener) {
        mReaderUpdateListeners.add(readerUpdateListener);
    }

    @Override
    public void removeReaderUpdateListener(ReaderUpdateListener readerUpdateListener) {
        mReaderUpdateListeners.remove(readerUpdateListener);
    }

    /** Signs a challenge with the credential's key and trades the assertion for a token at its session URI. */
    @Override
    public void authenticateCredential(MobileCredential credential, Boolean deleteOnStart, int numPasscodeElements, JwtResultListener listener) {
        final URI sessionUri;
        try (Database database = new Database(mCredentialRows)) {
            final Database.MobileCredential row = database.getMobileCredential(Util.decodeBase64(credential.getId()));
            sessionUri = row == null ? null : row.sessionUri;
        }
        if (sessionUri == null) {
            listener.onJwtError(new IllegalStateException("Credential has no session"));
            return;
        }
        final NetworkService network = mNetworkServiceFactory.create();
        network.post(sessionUri, new JSONObject())
                .flatMap(challenge -> mFidoService.authenticateForReader(challenge.getBody().optString("challenge"), credential.getFacilityId(), new Reader(credential.getId(), credential.getFacilityName(), credential.getFacilityId())))
                .flatMap(assertion -> {
                    try {
                        return network.post(sessionUri, new JSONObject().put("assertion", assertion));
                    } catch (org.json.JSONException e) {
                        return Observable.error(e);
                    }
                })
                .observeOn(AndroidMainThreadScheduler.instance())
                .subscribe(response -> listener.onJwtResult(new Jwt(response.getBody().optString("jwt"))), listener::onJwtError);
    }
}
