// Stand-in for the HID Origo mobile keys SDK (not served): scans for readers and opens the closest with the phone's key. Readers are devices: the ones in range are
// told to it through readerNearby/readerGone; no Bluetooth traffic is made.
package com.hid.origo.api;

import android.os.Handler;
import android.os.Looper;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import java.util.ArrayList;
import java.util.List;

public class OrigoReaderConnectionController {
    private static final List<OrigoReader> nearby = new ArrayList<>();

    private final OrigoMobileKeys keys;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OrigoScanConfiguration scanConfiguration;
    private boolean scanning;

    OrigoReaderConnectionController(OrigoMobileKeys keys, OrigoScanConfiguration scanConfiguration) {
        this.keys = keys;
        this.scanConfiguration = scanConfiguration;
    }

    public static synchronized void readerNearby(OrigoReader reader) {
        nearby.add(reader);
    }

    public static synchronized void readerGone(OrigoReader reader) {
        nearby.remove(reader);
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public void setScanConfiguration(OrigoScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public void startScanning() {
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Opens the reader with the strongest signal, when scanning, the gesture is enabled and a key is on the phone. */
    public void openClosestReader(OrigoOpeningType type, OrigoReaderConnectionListener listener) {
        OrigoReader closest = null;
        synchronized (OrigoReaderConnectionController.class) {
            for (OrigoReader reader : nearby) {
                if (closest == null || reader.getRssi() > closest.getRssi()) closest = reader;
            }
        }
        String reason = null;
        if (!scanning) reason = "Not scanning";
        else if (!keys.isEndpointSetupComplete()) reason = "No mobile key";
        else if (!scanConfiguration.isOpeningTypeEnabled(type)) reason = "Opening type " + type + " is off";
        else if (closest == null) reason = "No reader in range";
        OrigoReader reader = closest;
        String failure = reason;
        main.post(() -> {
            if (failure == null) listener.onReaderConnectionOpened(reader, type);
            else listener.onReaderConnectionFailed(reader, failure);
        });
    }
}
