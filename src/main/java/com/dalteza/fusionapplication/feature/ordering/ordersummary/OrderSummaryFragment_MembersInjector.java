package com.dalteza.fusionapplication.feature.ordering.ordersummary;

import com.dalteza.fusionapplication.data.HostApi;

/** Sets OrderSummaryFragment's injected members (what Dagger generates; kept by hand, no annotation processor runs). */
public final class OrderSummaryFragment_MembersInjector {

    private OrderSummaryFragment_MembersInjector() {
    }

    public static void injectApi(OrderSummaryFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
