package com.dalteza.fusionapplication.feature.openpath;

/** The key of OpenpathSettingsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class OpenpathSettingsViewModelKey {

    private OpenpathSettingsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModel";
    }
}
