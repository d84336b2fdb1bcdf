package com.dalteza.fusionapplication.feature.loadingbay.bays;

/**
 * The key AppComponent files LoadingBaysViewModel under among the view models it builds: its class name.
 */
public final class LoadingBaysViewModelKey {
    private LoadingBaysViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModel";
    }
}
