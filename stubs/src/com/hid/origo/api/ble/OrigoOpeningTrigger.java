// Stand-in for the HID Origo mobile keys SDK (not served): a gesture that opens a door.
package com.hid.origo.api.ble;

public interface OrigoOpeningTrigger {
}
