package com.dalteza.fusionapplication.feature.ordering.ordersummary;

/** The component's entry point that injects OrderSummaryFragment. */
public interface OrderSummaryInjector {
    void injectOrderSummary(OrderSummaryFragment orderSummaryFragment);
}
