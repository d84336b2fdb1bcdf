package com.dalteza.fusionapplication.feature.concierge.myrequests;

/** The component's entry point that injects ConciergeRequestsFragment. */
public interface ConciergeMyRequestsInjector {
    void injectConciergeRequestsFragment(ConciergeRequestsFragment conciergeRequestsFragment);
}
