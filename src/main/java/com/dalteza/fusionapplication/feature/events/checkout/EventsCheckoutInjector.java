package com.dalteza.fusionapplication.feature.events.checkout;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface EventsCheckoutInjector {
    void injectEventCheckout(EventcheckoutFragment eventcheckoutFragment);
}
