// Stand-in for the Kastle BLE SDK (not served): the receiver told that the BLE data is set up (the SDK's BLE service starts from it; not rebuilt).
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.logging.KSLogger;

public final class KSBLESetupCompletedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    KSLogger.i(KSBLESetupCompletedReceiver.class, "KSBLESetupCompleted", String.valueOf(intent.getAction()));
  }
}
