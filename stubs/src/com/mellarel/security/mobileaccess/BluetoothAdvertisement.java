// Stand-in for the mobile-credential SDK (not served): one advertisement seen in a scan.
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanResult;

public class BluetoothAdvertisement {
    private final BluetoothPeripheral mPeripheral;
    private final ScanResult mScanResult;
    private final double mDistance;

    BluetoothAdvertisement(BluetoothPeripheral peripheral, ScanResult scanResult, double distance) {
        mPeripheral = peripheral;
        mScanResult = scanResult;
        mDistance = distance;
    }

    public BluetoothPeripheral getPeripheral() {
        return mPeripheral;
    }

    public ScanResult getScanResult() {
        return mScanResult;
    }
}
