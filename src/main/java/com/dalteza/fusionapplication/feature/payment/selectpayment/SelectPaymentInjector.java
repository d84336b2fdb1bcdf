package com.dalteza.fusionapplication.feature.payment.selectpayment;

/** The component's entry point that injects SelectPaymentMethodBottomSheet. */
public interface SelectPaymentInjector {
    void injectSelectPaymentMethodBottomSheet(SelectPaymentMethodBottomSheet selectPaymentMethodBottomSheet);
}
