package com.dalteza.fusionapplication.feature.subscription.details;

import com.dalteza.fusionapplication.data.HostApi;

/** Sets SubscriptionDetailsFragment's injected members (what Dagger generates; kept by hand, no annotation processor runs). */
public final class SubscriptionDetailsFragment_MembersInjector {

    private SubscriptionDetailsFragment_MembersInjector() {
    }

    public static void injectApi(SubscriptionDetailsFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
