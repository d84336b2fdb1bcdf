// Stand-in for the HID Origo mobile keys SDK (not served): how a reader was opened.
package com.hid.origo.api.ble;

public enum OrigoOpeningType {
    APPLICATION_SPECIFIC, PROXIMITY, MOTION, SEAMLESS
}
