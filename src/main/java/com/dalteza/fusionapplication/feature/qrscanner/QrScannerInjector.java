/*
 * Lets the component inject members into a QrScannerFragment.
 */
package com.dalteza.fusionapplication.feature.qrscanner;

public interface QrScannerInjector {
   void injectFragment(QrScannerFragment fragment);
}
