/*
 * Registers and authenticates with a FIDO key without showing any UI. It moves the base standalone
 * authenticator's work onto the computation scheduler and delivers its result on the main thread.
 * Its key name is the app ID alone, and it reports that key encryption is not required. The static
 * deregister deletes the key store entry by name.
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
import rx.functions.Func1;

/**
 * Silent FIDO authenticator
 */
class FidoAuthenticatorStandaloneSilentAuthenticator extends FidoAuthenticatorStandaloneAuthenticator {
    private static final byte[] AAID_BYTES = "0041#A003".getBytes(Constants.UTF8);
    static final String AAID_STRING = "0041#A003";

    FidoAuthenticatorStandaloneSilentAuthenticator(JSONObject jsonObject, Context applicationContext) throws AuthenticatorException {
        super(jsonObject, applicationContext);
    }

    static void deregister(String keyName) throws AuthenticatorException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new AuthenticatorException("Silent deregister failed", e);
        }
    }

    @Override
    Observable<JSONObject> authenticate(final TitleAndDescription authenticationDetails) {
        // just(null) supplies one item only to start the chain, and observeOn moves the base call
        // off the subscribing thread. Unlike the keyguard and PIN flows, no host activity is
        // started and the schedulers are not passed through Clock.wrap.
        return Observable.just(null)
                .observeOn(rx.schedulers.Schedulers.computation())
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandaloneSilentAuthenticator.super.authenticate(authenticationDetails);
                    }
                })
                .observeOn(AndroidMainThreadScheduler.instance());
    }

    @Override
    byte[] getAAID() {
        return AAID_BYTES;
    }

    @Override
    String getKeyName() {
        // Has no suffix, unlike the keyguard and PIN key names, so this key name equals the app
        // ID.
        return getAppID();
    }

    @Override
    Observable<JSONObject> register(final TitleAndDescription registrationDetails) {
        return Observable.just(null)
                .observeOn(rx.schedulers.Schedulers.computation())
                .flatMap(new Func1<Object, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Object o) {
                        return FidoAuthenticatorStandaloneSilentAuthenticator.super.register(registrationDetails);
                    }
                })
                .observeOn(AndroidMainThreadScheduler.instance());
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
        // Returns false, where the keyguard and PIN authenticators return true.
        return false;
    }
}
