// Stand-in for the Kastle BLE SDK (not served): a building with elevator readers and its floors (read from JSON).
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public final class KSElevatorBuilding {
  private int buildingId;
  private List<Integer> floors;

  public int getBuildingId() {
    return buildingId;
  }

  public List<Integer> getFloors() {
    return floors;
  }
}
