/*
 * Runs FIDO registration and authentication behind a PIN prompt tied to the authenticator's
 * facility ID, then hands the key work to the base standalone authenticator. Each flow opens a
 * FidoHostActivity and builds a PIN manager on it with the title, description and facility ID. It
 * fails early if the manager reports it cannot act. Registration uses the manager's register path
 * and authentication uses its authenticate path. The base call runs on the computation scheduler,
 * results arrive on the main thread, and unsubscribing closes the host activity after 200 ms.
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
 * PIN FIDO authenticator
 */
class FidoAuthenticatorStandalonePinAuthenticator extends FidoAuthenticatorStandaloneAuthenticator {
    /**
     * UTF-8 bytes of AAID_STRING, returned by getAAID.
     */
    private static final byte[] AAID_BYTES = "0041#A006".getBytes(Constants.UTF8);
    static final String AAID_STRING = "0041#A006";

    FidoAuthenticatorStandalonePinAuthenticator(JSONObject jsonObject, Context applicationContext) throws AuthenticatorException {
        super(jsonObject, applicationContext);
    }

    /**
     * Takes a key name as built by getKeyName and undoes both halves of a registration: first the
     * PIN data passed to the PIN manager for the facility, then the key store entry. For example,
     * the key name abcdefghijklF7/pin gives the app ID abcdefghijklF7 and the facility ID F7,
     * while the full key name remains the alias that is deleted. A name without /pin is used whole
     * as the app ID.
     */
    static void deregister(String keyName, Context context) throws AuthenticatorException {
        // the facility ID follows a 12 character prefix of the app ID
        String appID = keyName.endsWith("/pin") ? keyName.substring(0, keyName.length() - 4) : keyName;
        // An app ID of exactly twelve characters would give an empty facility ID, and a shorter
        // one would make substring throw. Both are rejected here, before anything is deleted.
        if (appID.length() <= 12)
            throw new AuthenticatorException("Cannot extract facility ID from appID", null);
        // Everything after the first 12 characters of the app ID is passed on; the "/pin" suffix
        // added by getKeyName is dropped first.
        FidoAuthenticatorPinAuthenticationManager.deregister(appID.substring(12), context);
        // Reached only after the PIN manager's deregister returns, so a key store failure here is
        // reported after that step has already run.
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new AuthenticatorException("PIN deregister failed", e);
        }
    }

    @Override
    Observable<JSONObject> authenticate(final TitleAndDescription authenticationDetails) {
        // Set once the host activity is created so the unsubscribe hook can finish it; if it is
        // still null, there is no activity to close.
        final Ref<FidoHostActivity> hostActivityRef = new Ref<>(null);
        return FidoHostActivity.start(getContext())
                .flatMap(new Func1<FidoHostActivity, Observable<?>>() {
                    @Override
                    public Observable<?> call(FidoHostActivity hostActivity) {
                        hostActivityRef.set(hostActivity);
                        // The facility ID from the base class is handed to the manager along with
                        // the prompt text.
                        FidoAuthenticatorPinAuthenticationManager authManager = new FidoAuthenticatorPinAuthenticationManager(hostActivity, authenticationDetails.getTitle(), authenticationDetails.getDescription(), getFacilityID());
                        if (!authManager.canAuthenticate())
                            return Observable.error(new FidoAuthenticationException("PIN authentication not available"));
                        return authManager.authenticate();
                    }
                })
                .observeOn(Clock.wrap(rx.schedulers.Schedulers.computation()))
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandalonePinAuthenticator.super.authenticate(authenticationDetails);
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
        // The /pin suffix is what deregister strips to recover the app ID, so the two must stay in
        // step.
        return getAppID() + "/pin";
    }

    @Override
    Observable<JSONObject> register(final TitleAndDescription registrationDetails) {
        final Ref<FidoHostActivity> hostActivityRef = new Ref<>(null);
        return FidoHostActivity.start(getContext())
                .flatMap(new Func1<FidoHostActivity, Observable<?>>() {
                    @Override
                    public Observable<?> call(FidoHostActivity hostActivity) {
                        hostActivityRef.set(hostActivity);
                        FidoAuthenticatorPinAuthenticationManager authManager = new FidoAuthenticatorPinAuthenticationManager(hostActivity, registrationDetails.getTitle(), registrationDetails.getDescription(), getFacilityID());
                        // Registration checks canRegister and runs register, where authentication
                        // uses canAuthenticate and authenticate.
                        if (!authManager.canRegister())
                            return Observable.error(new FidoRegistrationException("PIN registration not available"));
                        return authManager.register();
                    }
                })
                .observeOn(Clock.wrap(rx.schedulers.Schedulers.computation()))
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandalonePinAuthenticator.super.register(registrationDetails);
                    }
                })
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                .doOnUnsubscribe(new Action0() {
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
        return true;
    }
}
