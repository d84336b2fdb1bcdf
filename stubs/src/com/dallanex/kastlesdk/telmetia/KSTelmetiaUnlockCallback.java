// Stand-in for the Kastle BLE SDK (not served): the answer of an offline-lock unlock.
package com.dallanex.kastlesdk.telmetia;

public interface KSTelmetiaUnlockCallback {
  void success();

  void failure(String message);
}
