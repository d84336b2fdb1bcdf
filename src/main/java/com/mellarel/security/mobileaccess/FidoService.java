/*
 * Declares the FIDO credential operations: listing credentials for a facility code, watching
 * availability, registering against a challenge and app ID, authenticating UAF requests or a
 * reader, and deregistering by facility code or by key ID.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Completable;

interface FidoService {
    /**
     * Values emitted by credentialAvailabilityChanged.
     */
    enum CredentialAvailability {
        AVAILABLE,
        UNAVAILABLE
    }

    List<FidoCredential> getCredentials(int facilityCode);

    boolean hasCredentials();

    Observable<CredentialAvailability> credentialAvailabilityChanged();

    Observable<FidoRegistrationResponse> register(byte[] challenge, String appID, List<FidoRegistrationRequest> fidoRegistrationRequest, SecondFactorAuthenticationType authenticationType);

    Observable<JSONObject> authenticate(JSONArray uafAuthenticationRequests, int facilityCode, String readerId);

    Observable<String> authenticateForReader(String password, int facilityCode, Reader reader);

    Completable deregister(int facilityCode);

    Completable deregister(byte[] keyId);
}
