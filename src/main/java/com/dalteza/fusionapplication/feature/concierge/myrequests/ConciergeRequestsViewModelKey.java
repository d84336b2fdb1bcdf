// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.concierge.myrequests;

/** The key AppComponent files ConciergeRequestsViewModel under in its view model map. */
public final class ConciergeRequestsViewModelKey {
    private ConciergeRequestsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel";
    }
}
