// Stand-in for the Kastle BLE SDK (not served): an institution's subscription to a building's readers (read from JSON).
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public final class KSReaderInstSubscriptionNetworkData {
  private int instId;
  private int buildingId;

  public int getInstId() {
    return instId;
  }

  public int getBuildingId() {
    return buildingId;
  }
}
