package com.dalteza.fusionapplication.feature.concierge.myrequests;

/** The key of ConciergeRequestsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ConciergeRequestsViewModelKey {

    private ConciergeRequestsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel";
    }
}
