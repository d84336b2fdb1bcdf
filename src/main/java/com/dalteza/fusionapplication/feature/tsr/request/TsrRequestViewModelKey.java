package com.dalteza.fusionapplication.feature.tsr.request;

/** The key of TsrRequestViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class TsrRequestViewModelKey {

    private TsrRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModel";
    }
}
