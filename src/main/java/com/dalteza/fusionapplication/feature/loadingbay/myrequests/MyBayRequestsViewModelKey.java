package com.dalteza.fusionapplication.feature.loadingbay.myrequests;

/**
 * The key AppComponent files MyBayRequestsViewModel under among the view models it builds: its class name.
 */
public final class MyBayRequestsViewModelKey {
    private MyBayRequestsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModel";
    }
}
