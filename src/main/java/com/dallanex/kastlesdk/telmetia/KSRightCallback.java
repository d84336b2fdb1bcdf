/*
 * Receives the outcome of a rights pull: an error or the rights array.
 */
package com.dallanex.kastlesdk.telmetia;

import model.AccessRight;

public interface KSRightCallback {
    void onError(Throwable error);

    void onSuccess(AccessRight[] rightsResponse);
}
