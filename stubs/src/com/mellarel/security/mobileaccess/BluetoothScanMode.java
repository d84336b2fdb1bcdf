// Stand-in for the mobile-credential SDK (not served): the Bluetooth scan modes; each value is a ScanSettings scan mode.
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanSettings;

public enum BluetoothScanMode {
    FOREGROUND_ONLY(ScanSettings.SCAN_MODE_LOW_LATENCY),
    BACKGROUND_SCREEN_ON(ScanSettings.SCAN_MODE_LOW_POWER);

    private final int mValue;

    BluetoothScanMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
