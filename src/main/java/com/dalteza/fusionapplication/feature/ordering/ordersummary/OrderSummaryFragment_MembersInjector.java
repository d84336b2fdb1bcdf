// Written by hand in the shape Dagger generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.ordering.ordersummary;

import com.dalteza.fusionapplication.data.HostApi;

public final class OrderSummaryFragment_MembersInjector {
    private OrderSummaryFragment_MembersInjector() {
    }

    public static void injectApi(OrderSummaryFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
