package com.dallanex.kastlesdk.telmetia;

import model.Right;

/**
 * Delivers the outcome of a rights pull, either the rights or an error.
 */
public interface KSRightCallback {
    void onError(Throwable error);

    void onSuccess(Right[] rightsResponse);
}
