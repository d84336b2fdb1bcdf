package com.dalteza.fusionapplication.feature.subscription.details;

/** The component's entry point that injects SubscriptionDetailsFragment. */
public interface SubscriptionDetailsInjector {
    void injectSubscriptionDetails(SubscriptionDetailsFragment subscriptionDetailsFragment);
}
