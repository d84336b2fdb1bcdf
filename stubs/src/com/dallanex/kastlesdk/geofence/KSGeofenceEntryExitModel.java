// Stand-in for the Kastle BLE SDK (not served): a building entry or exit reported by its geofencing.
package com.dallanex.kastlesdk.geofence;

import java.io.Serializable;

public final class KSGeofenceEntryExitModel implements Serializable {
  private boolean entry;

  public boolean isEntry() {
    return entry;
  }
}
