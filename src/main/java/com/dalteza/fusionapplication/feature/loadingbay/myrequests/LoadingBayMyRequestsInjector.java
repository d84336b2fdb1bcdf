package com.dalteza.fusionapplication.feature.loadingbay.myrequests;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface LoadingBayMyRequestsInjector {
    void injectMyBayRequestsFragment(MyBayRequestsFragment myBayRequestsFragment);
}
