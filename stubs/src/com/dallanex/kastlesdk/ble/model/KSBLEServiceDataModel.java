// Stand-in for the Kastle BLE SDK (not served): the BLE service's shared data: readers, buildings, card and settings.
package com.dallanex.kastlesdk.ble.model;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;

import java.util.List;

public final class KSBLEServiceDataModel {
  private static final KSBLEServiceDataModel INSTANCE = new KSBLEServiceDataModel();

  private List<KSReaderNetworkData> readers;
  private List<KSBuildingLocationNetworkData> buildings;
  private String[] serviceUUID;
  private KSCardDetailsNetworkData cardDetails;
  private int deviceCalibration;
  private List<Integer> handsFreeEnableInstIdList;
  private List<KSElevatorBuilding> elevatorBuildings;
  private boolean setupCompleted;

  public static KSBLEServiceDataModel getInstance() {
    return INSTANCE;
  }

  public List<KSReaderNetworkData> getBLEReaderList() {
    return readers;
  }

  public void setBLEReaderList(List<KSReaderNetworkData> readers) {
    this.readers = readers;
  }

  public List<KSBuildingLocationNetworkData> getBuildingLocationList() {
    return buildings;
  }

  public void setBuildingLocationList(List<KSBuildingLocationNetworkData> buildings) {
    this.buildings = buildings;
  }

  public String[] getServiceUUID() {
    return serviceUUID;
  }

  public void setServiceUUID(String[] serviceUUID) {
    this.serviceUUID = serviceUUID;
  }

  public KSCardDetailsNetworkData getCardDetails() {
    return cardDetails;
  }

  public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
    this.cardDetails = cardDetails;
  }

  public int getDeviceCalibration() {
    return deviceCalibration;
  }

  public void setDeviceCalibration(int deviceCalibration) {
    this.deviceCalibration = deviceCalibration;
  }

  public void setHandsFreeEnableInstIdList(List<Integer> ids) {
    handsFreeEnableInstIdList = ids;
  }

  public void setElevatorBuildingList(List<KSElevatorBuilding> buildings) {
    elevatorBuildings = buildings;
  }

  public boolean isSetupCompleted() {
    return setupCompleted;
  }

  public void setSetupCompleted(boolean setupCompleted) {
    this.setupCompleted = setupCompleted;
  }
}
