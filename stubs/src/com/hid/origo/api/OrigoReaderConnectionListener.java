// Stand-in for the HID Origo mobile keys SDK (not served): the outcome of opening a reader.
package com.hid.origo.api;

import com.hid.origo.api.ble.OrigoOpeningType;

public interface OrigoReaderConnectionListener {
    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type);

    void onReaderConnectionFailed(OrigoReader reader, String reason);
}
