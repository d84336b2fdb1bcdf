package com.dalteza.fusionapplication.feature.qrdisplay;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface QrDisplayInjector {
    void injectFragment(QrDisplayFragment qrDisplayFragment);
}
