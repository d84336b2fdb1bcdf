// Stand-in for the HID Origo mobile keys SDK (not served): the TwistAndGo opening gesture.
package com.hid.origo.api.ble;

import android.content.Context;

public class OrigoTwistAndGoOpeningTrigger implements OrigoOpeningTrigger {

    public OrigoTwistAndGoOpeningTrigger(Context context) {
    }
}
