package com.dalteza.fusionapplication.feature.loadingbay.myrequests;

/** The key of MyBayRequestsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class MyBayRequestsViewModelKey {

    private MyBayRequestsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModel";
    }
}
