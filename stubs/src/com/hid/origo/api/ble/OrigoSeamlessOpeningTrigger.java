// Stand-in for the HID Origo mobile keys SDK (not served): the Seamless opening gesture.
package com.hid.origo.api.ble;

public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoSeamlessOpeningTrigger() {
    }

    @Override
    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.SEAMLESS;
    }
}
