// Stand-in for Stripe's Android SDK (com.stripe:stripe-android, not served): checks the card a user types
// (number by the Luhn rule, expiry not past, CVC) before a set-up is confirmed, and completes a payment's
// next action at once (there is no card issuer here to challenge the user).
package com.stripe.android;

import android.content.Context;
import androidx.fragment.app.Fragment;
import java.util.Calendar;

public class Stripe {

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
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
        return new SetupResult("pm_" + clientSecret.hashCode() + "_" + last4, last4, brand(digits));
    }

    /** The payment needs no further action here (no issuer challenge), so nothing is shown. */
    public void handleNextActionForPayment(Fragment fragment, String clientSecret) {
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
