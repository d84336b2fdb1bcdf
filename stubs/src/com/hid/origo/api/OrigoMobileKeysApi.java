// Stand-in for the HID Origo mobile keys SDK (not served): the SDK's entry point: initialising keeps the configurations and makes the keys and reader controller from them.
package com.hid.origo.api;

import android.content.Context;

import com.hid.origo.api.ble.OrigoScanConfiguration;

public class OrigoMobileKeysApi {

    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();

    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, OrigoApiConfiguration apiConfiguration,
                                        OrigoScanConfiguration scanConfiguration, String packageName) {
        if (apiConfiguration == null || scanConfiguration == null || packageName == null) {
            throw new IllegalArgumentException("configuration missing");
        }
        mobileKeys = new OrigoMobileKeys(apiConfiguration);
        readerConnectionController = new OrigoReaderConnectionController(scanConfiguration);
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return readerConnectionController;
    }
}
