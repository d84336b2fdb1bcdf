// Stand-in for the HID Origo mobile keys SDK (not served): the NFC (card emulation) configuration.
package com.hid.origo.api.hce;

public class OrigoNfcConfiguration {
    public final boolean attemptNfcWithScreenOff;

    OrigoNfcConfiguration(boolean attemptNfcWithScreenOff) {
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
    }

    public static class Builder {
        private boolean attemptNfcWithScreenOff;

        public Builder unsafe_setAttemptNfcWithScreenOff(boolean attempt) {
            attemptNfcWithScreenOff = attempt;
            return this;
        }

        public OrigoNfcConfiguration build() {
            return new OrigoNfcConfiguration(attemptNfcWithScreenOff);
        }
    }
}
