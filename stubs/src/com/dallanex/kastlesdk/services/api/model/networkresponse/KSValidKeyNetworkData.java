// Stand-in for the Kastle BLE SDK (not served): a reader's valid key (read from JSON).
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public final class KSValidKeyNetworkData {
  private int readerId;
  private String key;

  public int getReaderId() {
    return readerId;
  }

  public void setReaderId(int readerId) {
    this.readerId = readerId;
  }

  public String getKey() {
    return key;
  }
}
