package com.dalteza.fusionapplication.feature.payment.addcard;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface AddCardInjector {
    void injectAddCardSheet(AddCardSheet addCardSheet);
}
