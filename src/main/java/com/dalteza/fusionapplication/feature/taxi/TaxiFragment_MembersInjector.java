package com.dalteza.fusionapplication.feature.taxi;

import com.dalteza.fusionapplication.data.HostApi;

/**
 * Sets TaxiFragment's injected fields, as Dagger's generated members injector does.
 */
public final class TaxiFragment_MembersInjector {
    private TaxiFragment_MembersInjector() {
    }

    public static void injectApi(TaxiFragment instance, HostApi api) {
        instance.api = api;
    }
}
