package com.dalteza.fusionapplication.feature.payment.checkout;

/** The key of CheckoutViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class CheckoutViewModelKey {

    private CheckoutViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel";
    }
}
