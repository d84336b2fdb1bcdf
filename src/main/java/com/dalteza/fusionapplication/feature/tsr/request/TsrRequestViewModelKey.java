// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.tsr.request;

/** The key AppComponent files TsrRequestViewModel under in its view model map. */
public final class TsrRequestViewModelKey {
    private TsrRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModel";
    }
}
