package com.dalteza.fusionapplication.feature.sharedspace.filter;

/** The key of SpacesFilterViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class SpacesFilterViewModelKey {

    private SpacesFilterViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterViewModel";
    }
}
