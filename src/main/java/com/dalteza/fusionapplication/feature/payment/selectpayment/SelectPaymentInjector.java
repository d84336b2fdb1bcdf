package com.dalteza.fusionapplication.feature.payment.selectpayment;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface SelectPaymentInjector {
    void injectSelectPaymentMethodBottomSheet(SelectPaymentMethodBottomSheet selectPaymentMethodBottomSheet);
}
