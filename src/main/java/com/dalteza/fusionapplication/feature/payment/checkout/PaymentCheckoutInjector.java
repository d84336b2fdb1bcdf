package com.dalteza.fusionapplication.feature.payment.checkout;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface PaymentCheckoutInjector {
    void injectCheckoutFragment(CheckoutFragment checkoutFragment);
}
