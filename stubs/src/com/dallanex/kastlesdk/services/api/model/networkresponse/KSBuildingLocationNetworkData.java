// Stand-in for the Kastle BLE SDK (not served): a building's location, its geofence (read from JSON).
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public final class KSBuildingLocationNetworkData {
  private int buildingId;
  private double latitude;
  private double longitude;
  private double radius;

  public int getBuildingId() {
    return buildingId;
  }
}
