// Stand-in for the mobile-credential SDK (not served): the FIDO service: picks each request's authenticator by its AAID and keeps the registered credentials in memory.
package com.mellarel.security.mobileaccess;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Completable;
import rx.Observable;
import rx.subjects.BehaviorSubject;

class DefaultFidoService implements FidoService {
    private final Context mContext;
    private final List<FidoCredential> mCredentials = new CopyOnWriteArrayList<>();
    private final List<JSONObject> mRequests = new CopyOnWriteArrayList<>();
    private final BehaviorSubject<CredentialAvailability> mAvailability = BehaviorSubject.create(CredentialAvailability.UNAVAILABLE);

    DefaultFidoService(Context context) {
        mContext = context;
    }

    @Override
    public List<FidoCredential> getCredentials(int facilityCode) {
        final List<FidoCredential> credentials = new ArrayList<>();
        for (FidoCredential credential : mCredentials) {
            if (credential.facilityCode == facilityCode) {
                credentials.add(credential);
            }
        }
        return credentials;
    }

    @Override
    public boolean hasCredentials() {
        return !mCredentials.isEmpty();
    }

    @Override
    public Observable<CredentialAvailability> credentialAvailabilityChanged() {
        return mAvailability;
    }

    /** The authenticator a request names, or null when it is the second factor that was not chosen. */
    private FidoAuthenticatorStandaloneAuthenticator authenticatorFor(JSONObject request, SecondFactorAuthenticationType type) throws AuthenticatorException {
        switch (request.optString("aaid")) {
            case FidoAuthenticatorStandaloneSilentAuthenticator.AAID_STRING:
                return new FidoAuthenticatorStandaloneSilentAuthenticator(request, mContext);
            case FidoAuthenticatorStandaloneKeyguardAuthenticator.AAID_STRING:
                return type == SecondFactorAuthenticationType.FINGERPRINT ? new FidoAuthenticatorStandaloneKeyguardAuthenticator(request, mContext) : null;
            case FidoAuthenticatorStandalonePinAuthenticator.AAID_STRING:
                return type == SecondFactorAuthenticationType.PIN ? new FidoAuthenticatorStandalonePinAuthenticator(request, mContext) : null;
            default:
                throw new AuthenticatorException("Unknown authenticator " + request.optString("aaid"), null);
        }
    }

    @Override
    public Observable<FidoRegistrationResponse> register(byte[] challenge, String appID, List<FidoRegistrationRequest> requests, SecondFactorAuthenticationType authenticationType) {
        return Observable.from(requests).concatMap(request -> {
            final FidoAuthenticatorStandaloneAuthenticator authenticator;
            try {
                authenticator = authenticatorFor(request.getJson(), authenticationType);
            } catch (AuthenticatorException e) {
                return Observable.error(e);
            }
            if (authenticator == null) {
                return Observable.empty();
            }
            return authenticator.register(new TitleAndDescription(appID, null)).map(json -> {
                mCredentials.add(new FidoCredential(request.getJson().optInt("facilityId"), challenge, request.getAaid()));
                mRequests.add(request.getJson());
                mAvailability.onNext(CredentialAvailability.AVAILABLE);
                return new FidoRegistrationResponse(json);
            });
        });
    }

    @Override
    public Observable<JSONObject> authenticate(JSONArray uafAuthenticationRequests, int facilityCode, String readerId) {
        for (JSONObject request : mRequests) {
            if (request.optInt("facilityId") == facilityCode
                    && FidoAuthenticatorStandaloneSilentAuthenticator.AAID_STRING.equals(request.optString("aaid"))) {
                try {
                    final JSONObject signed = new JSONObject(request.toString())
                            .put("challenge", uafAuthenticationRequests.optJSONObject(0).optString("challenge"));
                    return new FidoAuthenticatorStandaloneSilentAuthenticator(signed, mContext).authenticate(new TitleAndDescription(readerId, null));
                } catch (JSONException | AuthenticatorException e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(new FidoAuthenticationException("No credential for facility " + facilityCode));
    }

    @Override
    public Observable<String> authenticateForReader(String password, int facilityCode, Reader reader) {
        final JSONArray requests;
        try {
            requests = new JSONArray().put(new JSONObject().put("challenge", password));
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return authenticate(requests, facilityCode, reader.getId()).map(JSONObject::toString);
    }

    @Override
    public Completable deregister(int facilityCode) {
        return Completable.fromAction(() -> remove(credential -> credential.facilityCode == facilityCode));
    }

    @Override
    public Completable deregister(byte[] keyId) {
        return Completable.fromAction(() -> remove(credential -> Arrays.equals(credential.keyId, keyId)));
    }

    private void remove(java.util.function.Predicate<FidoCredential> which) {
        for (FidoCredential credential : mCredentials) {
            if (which.test(credential)) {
                mCredentials.remove(credential);
                mRequests.removeIf(request -> request.optInt("facilityId") == credential.facilityCode);
            }
        }
        if (mCredentials.isEmpty()) {
            mAvailability.onNext(CredentialAvailability.UNAVAILABLE);
        }
    }
}
