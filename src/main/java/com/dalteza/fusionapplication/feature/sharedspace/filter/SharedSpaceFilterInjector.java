package com.dalteza.fusionapplication.feature.sharedspace.filter;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface SharedSpaceFilterInjector {
    void injectSpacesFilterSheet(SpacesFilterSheet spacesFilterSheet);
}
