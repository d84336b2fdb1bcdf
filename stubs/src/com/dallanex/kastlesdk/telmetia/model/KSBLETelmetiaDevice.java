// Stand-in for the Kastle BLE SDK (not served): an offline lock found by a scan.
package com.dallanex.kastlesdk.telmetia.model;

import access.AccessDevice;

public final class KSBLETelmetiaDevice {
  private AccessDevice accessDevice;
  private int rssi;
  private String hardwareAddress;

  public AccessDevice getAccessDevice() {
    return accessDevice;
  }

  public void setAccessDevice(AccessDevice accessDevice) {
    this.accessDevice = accessDevice;
  }

  public int getRssi() {
    return rssi;
  }

  public void setRssi(int rssi) {
    this.rssi = rssi;
  }

  public String getHardwareAddress() {
    return hardwareAddress;
  }

  public void setHardwareAddress(String hardwareAddress) {
    this.hardwareAddress = hardwareAddress;
  }
}
