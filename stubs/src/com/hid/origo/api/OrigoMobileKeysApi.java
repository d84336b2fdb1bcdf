// Stand-in for the HID Origo mobile keys SDK (not served): the SDK's entry point: holds the keys endpoint and the reader connection controller.
package com.hid.origo.api;

import android.content.Context;
import com.hid.origo.api.ble.OrigoScanConfiguration;

public class OrigoMobileKeysApi {
    private static OrigoMobileKeysApi instance;

    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController controller;
    private OrigoApiConfiguration configuration;

    public static synchronized OrigoMobileKeysApi getInstance() {
        if (instance == null) instance = new OrigoMobileKeysApi();
        return instance;
    }

    public void initialize(Context context, OrigoApiConfiguration configuration, OrigoScanConfiguration scanConfiguration, String applicationId) {
        this.configuration = configuration;
        mobileKeys = new OrigoMobileKeys(context.getSharedPreferences("origo_" + applicationId, Context.MODE_PRIVATE));
        controller = new OrigoReaderConnectionController(mobileKeys, scanConfiguration);
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return controller;
    }
}
