package com.dalteza.fusionapplication.feature.ordering.ordersummary;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface OrderSummaryInjector {
    void injectOrderSummary(OrderSummaryFragment orderSummaryFragment);
}
