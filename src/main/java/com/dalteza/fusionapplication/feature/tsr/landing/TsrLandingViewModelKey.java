// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.tsr.landing;

/** The key AppComponent files TsrLandingViewModel under in its view model map. */
public final class TsrLandingViewModelKey {
    private TsrLandingViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModel";
    }
}
