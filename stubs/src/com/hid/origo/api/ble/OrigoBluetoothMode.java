// Stand-in for the HID Origo mobile keys SDK (not served): the Bluetooth modes a scan may use.
package com.hid.origo.api.ble;

public enum OrigoBluetoothMode {
    STANDARD,
    DUAL
}
