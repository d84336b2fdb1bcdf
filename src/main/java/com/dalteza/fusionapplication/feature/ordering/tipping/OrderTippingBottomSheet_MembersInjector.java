package com.dalteza.fusionapplication.feature.ordering.tipping;

import com.dalteza.fusionapplication.data.HostApi;

/** Sets OrderTippingBottomSheet's injected members (what Dagger generates; kept by hand, no annotation processor runs). */
public final class OrderTippingBottomSheet_MembersInjector {

    private OrderTippingBottomSheet_MembersInjector() {
    }

    public static void injectApi(OrderTippingBottomSheet instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
