package com.dalteza.fusionapplication.feature.payment.selectpayment;

/** The key of SelectPaymentMethodViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class SelectPaymentMethodViewModelKey {

    private SelectPaymentMethodViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModel";
    }
}
