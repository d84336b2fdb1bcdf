// Stand-in for the HID Origo mobile keys SDK (not served): how the SDK scans for readers: its opening triggers, the lock service code, background scanning and the Bluetooth mode.
package com.hid.origo.api.ble;

import java.util.Arrays;
import java.util.List;

public class OrigoScanConfiguration {

    private final List<OrigoOpeningTrigger> openingTriggers;
    private final int lockServiceCode;
    private final boolean allowBackgroundScanning;
    private final OrigoBluetoothMode bluetoothMode;

    private OrigoScanConfiguration(Builder builder) {
        openingTriggers = builder.openingTriggers;
        lockServiceCode = builder.lockServiceCode;
        allowBackgroundScanning = builder.allowBackgroundScanning;
        bluetoothMode = builder.bluetoothMode;
    }

    public List<OrigoOpeningTrigger> getOpeningTriggers() {
        return openingTriggers;
    }

    public int getLockServiceCode() {
        return lockServiceCode;
    }

    public boolean isAllowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    public OrigoBluetoothMode getBluetoothMode() {
        return bluetoothMode;
    }

    public static class Builder {
        private final List<OrigoOpeningTrigger> openingTriggers;
        private final int lockServiceCode;
        private boolean allowBackgroundScanning;
        private OrigoBluetoothMode bluetoothMode = OrigoBluetoothMode.STANDARD;

        public Builder(OrigoOpeningTrigger[] openingTriggers, int lockServiceCode) {
            this.openingTriggers = Arrays.asList(openingTriggers);
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            allowBackgroundScanning = allow;
            return this;
        }

        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode mode) {
            bluetoothMode = mode;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(this);
        }
    }
}
