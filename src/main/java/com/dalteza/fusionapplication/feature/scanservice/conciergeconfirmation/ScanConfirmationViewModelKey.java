package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation;

/** The key of ScanConfirmationViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ScanConfirmationViewModelKey {

    private ScanConfirmationViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationViewModel";
    }
}
