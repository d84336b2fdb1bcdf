package com.dalteza.fusionapplication.feature.loadingbay.request;

/**
 * The fragment component's entry for LoadingBayRequestFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface LoadingBayRequestInjector {
    void injectLoadingBayRequestFragment(LoadingBayRequestFragment loadingBayRequestFragment);
}
