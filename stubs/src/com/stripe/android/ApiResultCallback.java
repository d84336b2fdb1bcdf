// Stand-in for stripe-android (not served): the callback of an asynchronous call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
