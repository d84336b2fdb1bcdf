package com.dalteza.fusionapplication.feature.ordering.tipping;

/** The component's entry point that injects OrderTippingBottomSheet. */
public interface TippingInjector {
    void injectOrderTipping(OrderTippingBottomSheet orderTippingBottomSheet);
}
