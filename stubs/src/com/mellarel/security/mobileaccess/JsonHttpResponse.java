// Stand-in for the mobile-credential SDK (not served): an HTTP response with a JSON body.
package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

public final class JsonHttpResponse {
    private final int mStatusCode;
    private final JSONObject mBody;

    JsonHttpResponse(int statusCode, JSONObject body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public JSONObject getBody() {
        return mBody;
    }
}
