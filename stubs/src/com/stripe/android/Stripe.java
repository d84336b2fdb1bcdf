// Stand-in for stripe-android (not served): the client for a connected account. No card network is reached: a payment's next
// action (the 3-D Secure challenge) is taken as passed and its result comes back to the host fragment's
// onActivityResult under PAYMENT_REQUEST_CODE, as the real challenge screen returns it; onPaymentResult reads it.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.stripe.android.model.PaymentIntentResult;

public final class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String EXTRA_CLIENT_SECRET = "client_secret";
    private static final String EXTRA_OUTCOME = "flow_outcome";

    private final String publishableKey;
    private final String stripeAccountId;

    public Stripe(Context context, String publishableKey, String stripeAccountId) {
        this.publishableKey = publishableKey;
        this.stripeAccountId = stripeAccountId;
    }

    public Stripe(Context context, String publishableKey) {
        this(context, publishableKey, null);
    }

    public void handleNextActionForPayment(Fragment fragment, String clientSecret) {
        Intent data = new Intent()
                .putExtra(EXTRA_CLIENT_SECRET, clientSecret)
                .putExtra(EXTRA_OUTCOME, PaymentIntentResult.OUTCOME_SUCCEEDED);
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data));
    }

    /** True when the request code is a payment's, then the callback hears its outcome. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) return false;
        String clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET);
        if (clientSecret == null) {
            callback.onError(new IllegalArgumentException("No client secret in the payment result"));
        } else {
            callback.onSuccess(new PaymentIntentResult(clientSecret, data.getIntExtra(EXTRA_OUTCOME, PaymentIntentResult.OUTCOME_UNKNOWN)));
        }
        return true;
    }
}
