package com.dalteza.fusionapplication.feature.vms.request;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface VmsRequestInjector {
    void injectVmsRequestFragment(VmsRequestFragment vmsRequestFragment);
}
