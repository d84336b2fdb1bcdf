package com.dalteza.fusionapplication.feature.tsr.request;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TsrRequestInjector {
    void injectTsrRequestFragment(TsrRequestFragment tsrRequestFragment);
}
