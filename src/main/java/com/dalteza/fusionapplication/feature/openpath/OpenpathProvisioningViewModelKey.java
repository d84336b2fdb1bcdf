package com.dalteza.fusionapplication.feature.openpath;

/** The key of OpenpathProvisioningViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class OpenpathProvisioningViewModelKey {

    private OpenpathProvisioningViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModel";
    }
}
