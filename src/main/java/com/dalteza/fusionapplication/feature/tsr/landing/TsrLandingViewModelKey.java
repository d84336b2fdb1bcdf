package com.dalteza.fusionapplication.feature.tsr.landing;

/** The key of TsrLandingViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class TsrLandingViewModelKey {

    private TsrLandingViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModel";
    }
}
