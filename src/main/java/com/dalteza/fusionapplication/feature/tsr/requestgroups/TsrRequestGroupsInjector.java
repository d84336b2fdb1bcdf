package com.dalteza.fusionapplication.feature.tsr.requestgroups;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TsrRequestGroupsInjector {
    void injectTsrRequestGroupsFragment(TsrRequestGroupsFragment tsrRequestGroupsFragment);
}
