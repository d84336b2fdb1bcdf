// Stand-in for the Kastle BLE SDK (not served): a reader as its server describes it (read from JSON).
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;

import java.util.List;

public final class KSReaderNetworkData {
  private Integer readerId;
  private Integer instId;
  private Integer buildingId;
  private boolean nonBLEReader;
  private boolean isAssigned;
  private boolean remoteUnlock;
  private Integer remoteUnlockSupport = 0;
  private List<KSValidKeyNetworkData> validKeys;
  private boolean processed;
  private boolean handsFreeSubscribed;
  private KSElevatorBuilding elevatorBuilding;

  public Integer getReaderId() {
    return readerId;
  }

  public Integer getInstId() {
    return instId;
  }

  public Integer getBuildingId() {
    return buildingId;
  }

  public boolean isNonBLEReader() {
    return nonBLEReader;
  }

  public boolean getIsAssigned() {
    return isAssigned;
  }

  public boolean getRemoteUnlock() {
    return remoteUnlock;
  }

  public void setRemoteUnlock(boolean remoteUnlock) {
    this.remoteUnlock = remoteUnlock;
  }

  public Integer getRemoteUnlockSupport() {
    return remoteUnlockSupport;
  }

  public void setRemoteUnlockSupport(Integer remoteUnlockSupport) {
    this.remoteUnlockSupport = remoteUnlockSupport;
  }

  public List<KSValidKeyNetworkData> getValidKeys() {
    return validKeys;
  }

  public void setValidKeys(List<KSValidKeyNetworkData> validKeys) {
    this.validKeys = validKeys;
  }

  /** Readies a BLE reader for scanning: done once its keys are loaded. */
  public void process() {
    processed = validKeys != null;
  }

  public boolean isProcessed() {
    return processed;
  }

  public boolean isHandsFreeSubscribed() {
    return handsFreeSubscribed;
  }

  public void setHandsFreeSubscribed(boolean handsFreeSubscribed) {
    this.handsFreeSubscribed = handsFreeSubscribed;
  }

  public KSElevatorBuilding getElevatorBuilding() {
    return elevatorBuilding;
  }

  public void setElevatorBuilding(KSElevatorBuilding elevatorBuilding) {
    this.elevatorBuilding = elevatorBuilding;
  }
}
