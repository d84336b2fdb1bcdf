package com.dalteza.fusionapplication.feature.concierge.myrequests;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ConciergeMyRequestsInjector {
    void injectConciergeRequestsFragment(ConciergeRequestsFragment conciergeRequestsFragment);
}
