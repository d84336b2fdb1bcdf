package com.dalteza.fusionapplication.feature.openpath;

/** The key of OpenpathListDoorViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class OpenpathListDoorViewModelKey {

    private OpenpathListDoorViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModel";
    }
}
