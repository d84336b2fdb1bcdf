/*
 * Runs FIDO registration and authentication behind the device's lock-screen credential prompt,
 * then hands the key work to the base standalone authenticator. Each flow opens a
 * FidoHostActivity, builds a keyguard manager on it once it is created, and fails early if the
 * manager cannot authenticate. After the prompt emits, the base register or authenticate runs on
 * the computation scheduler, and the result arrives on the main thread. Unsubscribing closes the
 * host activity. The static deregister deletes the named key store entry without any UI.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Keyguard FIDO authenticator
 */
class FidoAuthenticatorStandaloneKeyguardAuthenticator extends FidoAuthenticatorStandaloneAuthenticator {
    /**
     * UTF-8 bytes of the same text as AAID_STRING, returned by getAAID; the two must be changed
     * together.
     */
    private static final byte[] AAID_BYTES = "0041#A005".getBytes(Constants.UTF8);
    static final String AAID_STRING = "0041#A005";

    public FidoAuthenticatorStandaloneKeyguardAuthenticator(JSONObject jsonObject, Context applicationContext) throws AuthenticatorException {
        super(jsonObject, applicationContext);
    }

    /**
     * Static, so a key can be removed by name without building an authenticator. The Android key
     * store must be loaded, here with a null parameter, before entries can be touched, and each of
     * the four checked failures becomes one AuthenticatorException.
     */
    static void deregister(String keyName) throws AuthenticatorException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new AuthenticatorException("Keyguard deregister failed", e);
        }
    }

    @Override
    Observable<JSONObject> authenticate(final TitleAndDescription authenticationDetails) {
        // Holds the host activity once it exists so the unsubscribe hook can close it; it stays
        // null if the chain is unsubscribed before the activity is created, and then nothing is
        // finished.
        final Ref<FidoHostActivity> hostActivityRef = new Ref<>(null);
        return FidoHostActivity.start(getContext())
                .flatMap(new Func1<FidoHostActivity, Observable<?>>() {
                    @Override
                    public Observable<?> call(FidoHostActivity hostActivity) {
                        hostActivityRef.set(hostActivity);
                        FidoAuthenticatorKeyguardAuthenticationManager authManager = new FidoAuthenticatorKeyguardAuthenticationManager(hostActivity, authenticationDetails.getTitle(), authenticationDetails.getDescription());
                        // Returning an error here skips the base authenticate entirely.
                        if (!authManager.canAuthenticate())
                            return Observable.error(new FidoAuthenticationException("Keyguard authentication not available"));
                        return authManager.authenticate();
                    }
                })
                .observeOn(Clock.wrap(rx.schedulers.Schedulers.computation()))
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandaloneKeyguardAuthenticator.super.authenticate(authenticationDetails);
                    }
                })
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance())).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        FidoHostActivity hostActivity = hostActivityRef.get();
                        if (hostActivity != null)
                            hostActivity.finish(200);
                    }
                });
    }

    @Override
    byte[] getAAID() {
        return AAID_BYTES;
    }

    @Override
    String getKeyName() {
        // The suffix keeps this key apart from the silent authenticator's key, which uses the app
        // ID alone, and from the PIN key, which ends in /pin.
        return getAppID() + "/keyguard";
    }

    @Override
    Observable<JSONObject> register(final TitleAndDescription registrationDetails) {
        final Ref<FidoHostActivity> hostActivityRef = new Ref<>(null);
        return FidoHostActivity.start(getContext())
                .flatMap(new Func1<FidoHostActivity, Observable<?>>() {
                    @Override
                    public Observable<Void> call(FidoHostActivity hostActivity) {
                        hostActivityRef.set(hostActivity);
                        FidoAuthenticatorKeyguardAuthenticationManager authManager = new FidoAuthenticatorKeyguardAuthenticationManager(hostActivity, registrationDetails.getTitle(), registrationDetails.getDescription());
                        if (!authManager.canAuthenticate())
                            return Observable.error(new FidoRegistrationException("Keyguard registration not available"));
                        return authManager.authenticate();
                    }
                })
                .observeOn(Clock.wrap(rx.schedulers.Schedulers.computation()))
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandaloneKeyguardAuthenticator.super.register(registrationDetails);
                    }
                })
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance())).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        FidoHostActivity hostActivity = hostActivityRef.get();
                        if (hostActivity != null)
                            hostActivity.finish(200);
                    }
                });
    }

    @Override
    String getAssertionScheme() {
        return "UAFV1TLV";
    }

    @Override
    int getAuthenticationAlgorithm() {
        return 1;
    }

    @Override
    int getPublicKeyEncoding() {
        return 256;
    }

    @Override
    int getVersion() {
        return 1;
    }

    @Override
    boolean isKeyEncryptionRequired() {
        // True here, as for the PIN authenticator, while the silent authenticator returns false.
        return true;
    }
}
