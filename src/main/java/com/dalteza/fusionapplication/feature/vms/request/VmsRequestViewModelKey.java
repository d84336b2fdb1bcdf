package com.dalteza.fusionapplication.feature.vms.request;

/** The key of VmsRequestViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class VmsRequestViewModelKey {

    private VmsRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModel";
    }
}
