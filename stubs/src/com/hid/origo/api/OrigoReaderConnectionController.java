// Stand-in for the HID Origo mobile keys SDK (not served): the reader connection, holding the scan configuration it was set up with.
package com.hid.origo.api;

import com.hid.origo.api.ble.OrigoScanConfiguration;

public class OrigoReaderConnectionController {

    private final OrigoScanConfiguration scanConfiguration;

    OrigoReaderConnectionController(OrigoScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }
}
