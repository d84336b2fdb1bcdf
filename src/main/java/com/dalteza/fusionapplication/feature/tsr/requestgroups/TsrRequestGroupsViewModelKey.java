// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.tsr.requestgroups;

/** The key AppComponent files TsrRequestGroupsViewModel under in its view model map. */
public final class TsrRequestGroupsViewModelKey {
    private TsrRequestGroupsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModel";
    }
}
