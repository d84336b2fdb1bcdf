package com.dalteza.fusionapplication.feature.tsr.requestgroups;

/** The key of TsrRequestGroupsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class TsrRequestGroupsViewModelKey {

    private TsrRequestGroupsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModel";
    }
}
