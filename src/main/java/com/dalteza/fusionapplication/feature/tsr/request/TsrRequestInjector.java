package com.dalteza.fusionapplication.feature.tsr.request;

/** The component's entry point that injects TsrRequestFragment. */
public interface TsrRequestInjector {
    void injectTsrRequestFragment(TsrRequestFragment tsrRequestFragment);
}
