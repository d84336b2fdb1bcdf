package com.dalteza.fusionapplication.feature.ordering.tipping;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TippingInjector {
    void injectOrderTipping(OrderTippingBottomSheet orderTippingBottomSheet);
}
