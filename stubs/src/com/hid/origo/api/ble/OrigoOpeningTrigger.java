// Stand-in for the HID Origo mobile keys SDK (not served): a gesture that opens the closest reader.
package com.hid.origo.api.ble;

public abstract class OrigoOpeningTrigger {
    /** The opening type this trigger stands for. */
    public abstract OrigoOpeningType getOpeningType();
}
