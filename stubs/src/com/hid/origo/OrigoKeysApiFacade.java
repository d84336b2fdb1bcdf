// Stand-in for the HID Origo mobile keys SDK (not served): what the keys screens reach through their activity.
package com.hid.origo;

public interface OrigoKeysApiFacade extends OrigoKeysApiFactory {
    void onStartUpComplete();

    void onEndpointSetUpComplete();

    void endpointNotPersonalized();

    boolean isEndpointSetUpComplete();
}
