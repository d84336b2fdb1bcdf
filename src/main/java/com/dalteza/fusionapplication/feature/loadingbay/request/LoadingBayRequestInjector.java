package com.dalteza.fusionapplication.feature.loadingbay.request;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface LoadingBayRequestInjector {
    void injectLoadingBayRequestFragment(LoadingBayRequestFragment loadingBayRequestFragment);
}
