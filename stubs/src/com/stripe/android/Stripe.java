// Stand-in for stripe-android (not served): the client for a connected account. No card network is reached: a payment's next
// action (the 3-D Secure challenge) is taken as passed and its result comes back to the host fragment's
// onActivityResult under PAYMENT_REQUEST_CODE, as the real challenge screen returns it; onPaymentResult reads it.
// A card typed for a set-up is checked (number by the Luhn rule, expiry not past, CVC) before it is confirmed; the card
// confirmed (brand, last four, expiry) is told to the app's server for that set-up, as Stripe's webhook tells a backend.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import java.util.Calendar;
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

    /** A card confirmed for a set-up: the payment method made from it. */
    public static final class SetupResult {
        public final String paymentMethodId;
        public final String last4;
        public final String brand;

        SetupResult(String paymentMethodId, String last4, String brand) {
            this.paymentMethodId = paymentMethodId;
            this.last4 = last4;
            this.brand = brand;
        }
    }

    /** Checks the card and confirms the set-up with the given client secret; throws with the reason a card is refused. */
    public SetupResult confirmSetupIntentSynchronous(String clientSecret, String number, int expMonth, int expYear, String cvc) {
        if (publishableKey == null || clientSecret == null || clientSecret.isEmpty()) throw new IllegalStateException("No set-up to confirm");
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (digits.length() < 12 || digits.length() > 19 || !digits.matches("\\d+") || !luhn(digits)) {
            throw new IllegalArgumentException("Your card number is invalid.");
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? 2000 + expYear : expYear;
        if (expMonth < 1 || expMonth > 12 || year < now.get(Calendar.YEAR)
                || (year == now.get(Calendar.YEAR) && expMonth < now.get(Calendar.MONTH) + 1)) {
            throw new IllegalArgumentException("Your card's expiration date is invalid.");
        }
        if (cvc == null || !cvc.matches("\\d{3,4}")) throw new IllegalArgumentException("Your card's security code is invalid.");
        String last4 = digits.substring(digits.length() - 4);
        tellBackend("client_secret=" + clientSecret + "&brand=" + brand(digits) + "&last4=" + last4
                + "&exp_month=" + expMonth + "&exp_year=" + year);
        return new SetupResult("pm_" + clientSecret.hashCode() + "_" + last4, last4, brand(digits));
    }

    /** Stripe's servers tell the account's backend (the app's server) of the card confirmed for a set-up, as a webhook. */
    private static void tellBackend(String form) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                    com.dalteza.fusionapplication.common.consts.AppConsts.API_URL + "setupIntentSucceeded").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (java.io.OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Stripe could not be reached", e);
        }
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String brand(String digits) {
        if (digits.startsWith("4")) return "visa";
        if (digits.matches("5[1-5].*") || digits.matches("2[2-7].*")) return "mastercard";
        if (digits.startsWith("34") || digits.startsWith("37")) return "amex";
        return "card";
    }
}
