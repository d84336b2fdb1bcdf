package com.dalteza.fusionapplication.feature.loadingbay.request;

/**
 * The key AppComponent files LoadingBayRequestViewModel under among the view models it builds: its class name.
 */
public final class LoadingBayRequestViewModelKey {
    private LoadingBayRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModel";
    }
}
