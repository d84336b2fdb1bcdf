package com.dalteza.fusionapplication.feature.qrscanner;

/** The key of QrScannerViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class QrScannerViewModelKey {

    private QrScannerViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.qrscanner.QrScannerViewModel";
    }
}
