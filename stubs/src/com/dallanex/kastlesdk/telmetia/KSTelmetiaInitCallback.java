// Stand-in for the Kastle BLE SDK (not served): the answer of an offline-lock enrolment.
package com.dallanex.kastlesdk.telmetia;

public interface KSTelmetiaInitCallback {
  void onSuccess(boolean success);
}
