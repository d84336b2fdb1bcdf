// Stand-in for the Kastle BLE SDK (not served): its geofence handling (entry/exit is reported to the Kastle server, which is not here: logged).
package com.dallanex.kastlesdk.geofence;

import com.dallanex.kastlesdk.logging.KSLogger;

public final class KSGeofenceUtil {
  public static void processEntryExit(int buildingId, KSGeofenceEntryExitModel model) {
    KSLogger.i(KSGeofenceUtil.class, "KSGeofence", (model.isEntry() ? "entry " : "exit ") + buildingId);
  }
}
