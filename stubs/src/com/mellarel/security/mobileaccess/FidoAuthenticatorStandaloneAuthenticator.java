// Stand-in for the mobile-credential SDK (not served): the FIDO authenticator base. Its keys are EC P-256 pairs kept in memory (no AndroidKeyStore on this host); register answers the public key, authenticate signs the request's challenge.
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

abstract class FidoAuthenticatorStandaloneAuthenticator {
    /** A facility's PIN manager is keyed by what follows this many characters of the app ID. */
    private static final int APP_ID_PREFIX_LENGTH = 12;
    /**
     * In this stub, key pairs live only in this static map, so they vanish with the process,
     * unlike keys the SDK holds in AndroidKeyStore.
     */
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private final JSONObject mRequest;
    private final Context mContext;

    FidoAuthenticatorStandaloneAuthenticator(JSONObject request, Context context) throws AuthenticatorException {
        if (request.optString("appID").length() <= APP_ID_PREFIX_LENGTH) {
            throw new AuthenticatorException("Request has no valid appID", null);
        }
        mRequest = request;
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    String getAppID() {
        return mRequest.optString("appID");
    }

    String getFacilityID() {
        return getAppID().substring(APP_ID_PREFIX_LENGTH);
    }

    /**
     * In this stub, registrationDetails is ignored and no user prompt is shown before the key pair
     * is generated.
     */
    Observable<JSONObject> register(TitleAndDescription registrationDetails) {
        return Observable.fromCallable(() -> {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            final KeyPair keyPair = generator.generateKeyPair();
            KEYS.put(getKeyName(), keyPair);
            return describe().put("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
        });
    }

    Observable<JSONObject> authenticate(TitleAndDescription authenticationDetails) {
        final KeyPair keyPair = KEYS.get(getKeyName());
        if (keyPair == null) {
            return Observable.error(new FidoAuthenticationException("No key registered for " + getKeyName()));
        }
        return Observable.fromCallable(() -> {
            final Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(mRequest.optString("challenge").getBytes(Constants.UTF8));
            return describe().put("signature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        });
    }

    private JSONObject describe() throws org.json.JSONException {
        return new JSONObject()
                .put("aaid", new String(getAAID(), Constants.UTF8))
                .put("keyID", getKeyName())
                .put("assertionScheme", getAssertionScheme())
                .put("authenticationAlgorithm", getAuthenticationAlgorithm())
                .put("publicKeyEncoding", getPublicKeyEncoding())
                .put("version", getVersion());
    }

    abstract byte[] getAAID();

    abstract String getKeyName();

    abstract String getAssertionScheme();

    abstract int getAuthenticationAlgorithm();

    abstract int getPublicKeyEncoding();

    abstract int getVersion();

    abstract boolean isKeyEncryptionRequired();
}
