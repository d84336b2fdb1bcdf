package com.dalteza.fusionapplication.feature.loadingbay.request;

/** The key of LoadingBayRequestViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class LoadingBayRequestViewModelKey {

    private LoadingBayRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModel";
    }
}
