package com.dalteza.fusionapplication.feature.vms.request;

/**
 * The fragment component's entry for VmsRequestFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface VmsRequestInjector {
    void injectVmsRequestFragment(VmsRequestFragment vmsRequestFragment);
}
