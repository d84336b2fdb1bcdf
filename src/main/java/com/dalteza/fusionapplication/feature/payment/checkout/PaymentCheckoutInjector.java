package com.dalteza.fusionapplication.feature.payment.checkout;

/** The component's entry point that injects CheckoutFragment. */
public interface PaymentCheckoutInjector {
    void injectCheckoutFragment(CheckoutFragment checkoutFragment);
}
