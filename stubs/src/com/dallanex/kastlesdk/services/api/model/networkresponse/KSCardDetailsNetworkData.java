// Stand-in for the Kastle BLE SDK (not served): the user's card.
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public final class KSCardDetailsNetworkData {
  private String cardId;
  private String virtualCard;
  private String externalNumber;

  public void setCardID(String cardId) {
    this.cardId = cardId;
  }

  public void setVirtualCard(String virtualCard) {
    this.virtualCard = virtualCard;
  }

  public String getVirtualCard() {
    return virtualCard;
  }

  public void setExternalNumber(String externalNumber) {
    this.externalNumber = externalNumber;
  }
}
