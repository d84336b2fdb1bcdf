// Stand-in for stripe-android (not served): the outcome of a payment's next action.
package com.stripe.android.model;

public final class PaymentIntentResult {
    public static final int OUTCOME_UNKNOWN = 0;
    public static final int OUTCOME_SUCCEEDED = 1;
    public static final int OUTCOME_FAILED = 2;
    public static final int OUTCOME_CANCELED = 3;

    public final String clientSecret;
    public final int outcome;

    public PaymentIntentResult(String clientSecret, int outcome) {
        this.clientSecret = clientSecret;
        this.outcome = outcome;
    }

    public int getOutcome() {
        return outcome;
    }
}
