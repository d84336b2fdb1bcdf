// Stand-in for the Kastle BLE SDK (not served): what an offline-lock scan reports to.
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;

public interface KSBLEDeviceScanCallback {
  void onScanBLEDevice(KSBLETelmetiaDevice device);
}
