// Stand-in for the HID Origo mobile keys SDK (not served): the TwistAndGo opening gesture.
package com.hid.origo.api.ble;

public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(android.content.Context context) {
    }

    @Override
    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.MOTION;
    }
}
