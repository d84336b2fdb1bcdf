package com.dalteza.fusionapplication.feature.loadingbay.bays;

/** The key of LoadingBaysViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class LoadingBaysViewModelKey {

    private LoadingBaysViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModel";
    }
}
