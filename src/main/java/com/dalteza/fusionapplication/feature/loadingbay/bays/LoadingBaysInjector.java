package com.dalteza.fusionapplication.feature.loadingbay.bays;

/**
 * The fragment component's entry for LoadingBayListFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface LoadingBaysInjector {
    void injectLoadingBayListFragment(LoadingBayListFragment loadingBayListFragment);
}
