// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.payment.checkout;

/** The key AppComponent files CheckoutViewModel under in its view model map. */
public final class CheckoutViewModelKey {
    private CheckoutViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel";
    }
}
