// Stand-in for the Proxy SDK (not served): the BLE advertiser service's events.
package co.proxy.sdk.services;

public interface BleAdvertiserServiceListener {
    void onStart(boolean isListening);

    void onAdvertiserStatus(int status, int code);
}
