// Stand-in for the Kastle BLE SDK (not served): its reader database (a Room database there; here its tables are kept in
// memory for the process, each row a copy of what was stored).
package com.dallanex.kastlesdk.storage.database;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class KSAppDatabase {
  static final KSAppDatabase INSTANCE = new KSAppDatabase();
  private static final Gson GSON = new Gson();

  private static <T> List<T> copy(List<T> rows) {
    List<T> copies = new ArrayList<>();
    for (T row : rows) {
      @SuppressWarnings("unchecked") T copy = (T) GSON.fromJson(GSON.toJson(row), row.getClass());
      copies.add(copy);
    }
    return copies;
  }

  public final class ReaderDao {
    public synchronized void insertAll(List<KSReaderNetworkData> list) {
      readers.addAll(copy(list));
    }

    public synchronized void insertBuildingsData(List<KSBuildingLocationNetworkData> list) {
      buildings.addAll(copy(list));
    }

    public synchronized void insertKeysData(List<KSValidKeyNetworkData> list) {
      keys.addAll(copy(list));
    }

    public synchronized List<KSReaderNetworkData> getReadersData() {
      return copy(readers);
    }

    public synchronized List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions() {
      return new ArrayList<>(subscriptions);
    }

    public synchronized List<KSElevatorBuilding> getElevatorBuildingDetails() {
      return new ArrayList<>(elevatorBuildings);
    }

    public synchronized List<KSElevatorBuilding> getElevatorFloorDetails() {
      return new ArrayList<>(elevatorFloors);
    }

    public synchronized List<KSValidKeyNetworkData> getKeysByReaderId(Integer readerId) {
      List<KSValidKeyNetworkData> result = new ArrayList<>();
      for (KSValidKeyNetworkData key : keys) {
        if (key.getReaderId() == readerId) result.add(key);
      }
      return copy(result);
    }

    public synchronized List<KSBuildingLocationNetworkData> getGeoFenceData() {
      return copy(buildings);
    }
  }

  private final List<KSReaderNetworkData> readers = new ArrayList<>();
  private final List<KSBuildingLocationNetworkData> buildings = new ArrayList<>();
  private final List<KSValidKeyNetworkData> keys = new ArrayList<>();
  private final List<KSReaderInstSubscriptionNetworkData> subscriptions = new ArrayList<>();
  private final List<KSElevatorBuilding> elevatorBuildings = new ArrayList<>();
  private final List<KSElevatorBuilding> elevatorFloors = new ArrayList<>();
  private final ReaderDao readerDao = new ReaderDao();

  public ReaderDao readerDao() {
    return readerDao;
  }

  public synchronized void clearAllTables() {
    readers.clear();
    buildings.clear();
    keys.clear();
    subscriptions.clear();
    elevatorBuildings.clear();
    elevatorFloors.clear();
  }
}
