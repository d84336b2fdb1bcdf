package com.dalteza.fusionapplication.feature.loadingbay.myrequests;

/**
 * The fragment component's entry for MyBayRequestsFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface LoadingBayMyRequestsInjector {
    void injectMyBayRequestsFragment(MyBayRequestsFragment myBayRequestsFragment);
}
