package app.access;

import android.util.Pair;

/**
 * Callbacks for device updates
 */
interface ConnectionCallbacks {

  /**
   * Invoked when a device is found
   */
  void onDeviceFound(String deviceId, String beaconId, Pair info);

  /**
   * Invoked when a known device is updated
   */
  void onDeviceUpdated(String deviceId, String beaconId, Pair info);

  /**
   * Invoked when a device is lost
   */
  void onDeviceLost(String deviceId, String beaconId, Pair info);
}
