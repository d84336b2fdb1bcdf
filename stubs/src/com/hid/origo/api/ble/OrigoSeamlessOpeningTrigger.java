// Stand-in for the HID Origo mobile keys SDK (not served): opening by coming near the reader.
package com.hid.origo.api.ble;

public class OrigoSeamlessOpeningTrigger implements OrigoOpeningTrigger {
}
