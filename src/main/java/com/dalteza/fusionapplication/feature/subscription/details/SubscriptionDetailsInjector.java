package com.dalteza.fusionapplication.feature.subscription.details;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface SubscriptionDetailsInjector {
    void injectSubscriptionDetails(SubscriptionDetailsFragment subscriptionDetailsFragment);
}
