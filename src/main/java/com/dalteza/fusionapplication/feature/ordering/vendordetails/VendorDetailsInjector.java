package com.dalteza.fusionapplication.feature.ordering.vendordetails;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface VendorDetailsInjector {
    void injectRitualAuth(RitualAuthActivity ritualAuthActivity);
}
