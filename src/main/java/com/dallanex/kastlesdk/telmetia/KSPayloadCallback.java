/*
 * Receives the outcome of a payload pull: an error or the payload array.
 */
package com.dallanex.kastlesdk.telmetia;

import model.AccessPayload;

public interface KSPayloadCallback {
    void onError(Throwable error);

    void onSuccess(AccessPayload[] payloadResponse);
}
