// Written by hand in the shape Dagger generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.subscription.details;

import com.dalteza.fusionapplication.data.HostApi;

public final class SubscriptionDetailsFragment_MembersInjector {
    private SubscriptionDetailsFragment_MembersInjector() {
    }

    public static void injectApi(SubscriptionDetailsFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
