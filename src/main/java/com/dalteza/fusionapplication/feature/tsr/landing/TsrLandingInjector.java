package com.dalteza.fusionapplication.feature.tsr.landing;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TsrLandingInjector {
    void injectTsrLandingFragment(TsrLandingFragment tsrLandingFragment);
}
