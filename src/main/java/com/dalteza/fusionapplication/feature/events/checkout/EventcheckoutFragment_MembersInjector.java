package com.dalteza.fusionapplication.feature.events.checkout;

import com.dalteza.fusionapplication.data.HostApi;

/** Sets EventcheckoutFragment's injected members (what Dagger generates; kept by hand, no annotation processor runs). */
public final class EventcheckoutFragment_MembersInjector {

    private EventcheckoutFragment_MembersInjector() {
    }

    public static void injectApi(EventcheckoutFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
