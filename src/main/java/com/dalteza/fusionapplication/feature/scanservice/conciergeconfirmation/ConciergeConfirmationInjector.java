package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ConciergeConfirmationInjector {
    void injectScanConfirmationFragment(ScanConfirmationFragment scanConfirmationFragment);
}
