// Stand-in for the HID Origo mobile keys SDK (not served): what a reader scan looks for and which gestures open a reader.
package com.hid.origo.api.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrigoScanConfiguration {
    private final List<OrigoOpeningTrigger> openingTriggers;
    private final int lockServiceCode;
    private final boolean allowBackgroundScanning;
    private final OrigoBluetoothMode bluetoothMode;
    private final List<OrigoOpeningType> enabledOpeningTypes = new ArrayList<>();

    OrigoScanConfiguration(Builder builder) {
        openingTriggers = builder.openingTriggers;
        lockServiceCode = builder.lockServiceCode;
        allowBackgroundScanning = builder.allowBackgroundScanning;
        bluetoothMode = builder.bluetoothMode;
        for (OrigoOpeningTrigger trigger : openingTriggers) enabledOpeningTypes.add(trigger.getOpeningType());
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

    /** Whether a gesture of this type may open a reader now. */
    public boolean isOpeningTypeEnabled(OrigoOpeningType type) {
        return type == OrigoOpeningType.APPLICATION_SPECIFIC || enabledOpeningTypes.contains(type); // the app's own button, no gesture
    }

    public void setOpeningTypeEnabled(OrigoOpeningType type, boolean enabled) {
        enabledOpeningTypes.remove(type);
        if (enabled) enabledOpeningTypes.add(type);
    }

    public static class Builder {
        private final List<OrigoOpeningTrigger> openingTriggers;
        private final int lockServiceCode;
        private boolean allowBackgroundScanning;
        private OrigoBluetoothMode bluetoothMode = OrigoBluetoothMode.SINGLE;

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
