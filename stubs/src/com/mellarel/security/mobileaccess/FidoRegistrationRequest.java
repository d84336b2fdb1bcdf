// Stand-in for the mobile-credential SDK (not served): one FIDO registration request of an invitation: the authenticator (aaid) and its data.
package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

final class FidoRegistrationRequest {
    private final JSONObject mJson;

    FidoRegistrationRequest(JSONObject json) {
        mJson = json;
    }

    String getAaid() {
        return mJson.optString("aaid");
    }

    JSONObject getJson() {
        return mJson;
    }
}
