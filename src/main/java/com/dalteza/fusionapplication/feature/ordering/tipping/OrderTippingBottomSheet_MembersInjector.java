// Written by hand in the shape Dagger generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.ordering.tipping;

import com.dalteza.fusionapplication.data.HostApi;

public final class OrderTippingBottomSheet_MembersInjector {
    private OrderTippingBottomSheet_MembersInjector() {
    }

    public static void injectApi(OrderTippingBottomSheet instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
