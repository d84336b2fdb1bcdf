package com.dalteza.fusionapplication.feature.loadingbay.bays;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface LoadingBaysInjector {
    void injectLoadingBayListFragment(LoadingBayListFragment loadingBayListFragment);
}
