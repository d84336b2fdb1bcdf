package com.dalteza.fusionapplication.feature.taxi;

import com.dalteza.fusionapplication.data.HostApi;

/** Sets TaxiFragment's injected members (what Dagger generates; kept by hand, no annotation processor runs). */
public final class TaxiFragment_MembersInjector {

    private TaxiFragment_MembersInjector() {
    }

    public static void injectApi(TaxiFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }
}
