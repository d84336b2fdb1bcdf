// Stand-in for the mobile-credential SDK (not served): the Mobile Portal's answer for an invitation: the credential and its FIDO registration requests.
package com.mellarel.security.mobileaccess;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class InvitationResponse {
    private final JSONObject mJson;

    InvitationResponse(JSONObject json) {
        mJson = json;
    }

    String getId() {
        return mJson.optString("id");
    }

    String getFacilityName() {
        return mJson.optString("facilityName");
    }

    int getFacilityId() {
        return mJson.optInt("facilityId");
    }

    List<FidoRegistrationRequest> getRegistrationRequests() {
        final JSONArray array = mJson.optJSONArray("registrationRequests");
        final List<FidoRegistrationRequest> requests = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            requests.add(new FidoRegistrationRequest(array.optJSONObject(i)));
        }
        return requests;
    }
}
