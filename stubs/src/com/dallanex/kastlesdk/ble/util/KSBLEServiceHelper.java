// Stand-in for the Kastle BLE SDK (not served): joins the stored subscriptions and elevator buildings to the readers.
package com.dallanex.kastlesdk.ble.util;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;

import java.util.ArrayList;
import java.util.List;

public final class KSBLEServiceHelper {
  /** The elevator buildings that a subscription covers and that have floors. */
  public static List<KSElevatorBuilding> getElevatorBuildings(List<KSReaderInstSubscriptionNetworkData> subscriptions,
      List<KSElevatorBuilding> buildings, List<KSElevatorBuilding> floors) {
    List<KSElevatorBuilding> result = new ArrayList<>();
    for (KSElevatorBuilding building : buildings) {
      boolean subscribed = false;
      for (KSReaderInstSubscriptionNetworkData subscription : subscriptions) {
        subscribed |= subscription.getBuildingId() == building.getBuildingId();
      }
      boolean hasFloors = false;
      for (KSElevatorBuilding floor : floors) {
        hasFloors |= floor.getBuildingId() == building.getBuildingId();
      }
      if (subscribed && hasFloors) result.add(building);
    }
    return result;
  }

  public static void applyInstSubscriptions(List<KSReaderInstSubscriptionNetworkData> subscriptions,
      List<KSReaderNetworkData> readers) {
    for (KSReaderNetworkData reader : readers) {
      for (KSReaderInstSubscriptionNetworkData subscription : subscriptions) {
        if (reader.getInstId() != null && reader.getInstId() == subscription.getInstId()) reader.setHandsFreeSubscribed(true);
      }
    }
  }

  public static void applyElevatorBuildings(List<KSReaderNetworkData> readers, List<KSElevatorBuilding> buildings) {
    for (KSReaderNetworkData reader : readers) {
      for (KSElevatorBuilding building : buildings) {
        if (reader.getBuildingId() != null && reader.getBuildingId() == building.getBuildingId()) reader.setElevatorBuilding(building);
      }
    }
  }
}
