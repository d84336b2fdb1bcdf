// Stand-in for the HID Origo mobile keys SDK (not served): the Tap opening gesture.
package com.hid.origo.api.ble;

public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTapOpeningTrigger(android.content.Context context) {
    }

    @Override
    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.PROXIMITY;
    }
}
