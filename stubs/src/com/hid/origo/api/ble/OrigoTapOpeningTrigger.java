// Stand-in for the HID Origo mobile keys SDK (not served): the Tap opening gesture.
package com.hid.origo.api.ble;

import android.content.Context;

public class OrigoTapOpeningTrigger implements OrigoOpeningTrigger {

    public OrigoTapOpeningTrigger(Context context) {
    }
}
