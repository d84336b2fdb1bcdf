// Stand-in for the HID Origo mobile keys SDK (not served): the user's mobile keys, for the application the SDK was set up with.
package com.hid.origo.api;

public class OrigoMobileKeys {

    private final OrigoApiConfiguration configuration;

    OrigoMobileKeys(OrigoApiConfiguration configuration) {
        this.configuration = configuration;
    }

    public OrigoApiConfiguration getConfiguration() {
        return configuration;
    }
}
