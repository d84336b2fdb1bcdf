// Stand-in for the HID Origo mobile keys SDK (not served): a reader (a device) the phone has seen.
package com.hid.origo.api;

public class OrigoReader {
    private final String name;
    private final int rssi;

    public OrigoReader(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
