// Stand-in for the mobile-credential SDK (not served): an authenticator's answer to a registration request.
package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

final class FidoRegistrationResponse {
    private final JSONObject mJson;

    FidoRegistrationResponse(JSONObject json) {
        mJson = json;
    }

    JSONObject toJson() {
        return mJson;
    }
}
