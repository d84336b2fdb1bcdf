package com.dalteza.fusionapplication.feature.tsr.landing;

/** The component's entry point that injects TsrLandingFragment. */
public interface TsrLandingInjector {
    void injectTsrLandingFragment(TsrLandingFragment tsrLandingFragment);
}
