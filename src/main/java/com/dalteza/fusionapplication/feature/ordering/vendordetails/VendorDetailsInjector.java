package com.dalteza.fusionapplication.feature.ordering.vendordetails;

/** The component's entry point that injects RitualAuthActivity. */
public interface VendorDetailsInjector {
    void injectRitualAuth(RitualAuthActivity ritualAuthActivity);
}
