package com.dalteza.fusionapplication.feature.tsr.requestgroups;

/** The component's entry point that injects TsrRequestGroupsFragment. */
public interface TsrRequestGroupsInjector {
    void injectTsrRequestGroupsFragment(TsrRequestGroupsFragment tsrRequestGroupsFragment);
}
