// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.payment.selectpayment;

/** The key AppComponent files SelectPaymentMethodViewModel under in its view model map. */
public final class SelectPaymentMethodViewModelKey {
    private SelectPaymentMethodViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModel";
    }
}
