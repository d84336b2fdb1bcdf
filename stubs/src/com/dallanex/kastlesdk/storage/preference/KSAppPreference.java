// Stand-in for the Kastle BLE SDK (not served): its stored settings (the shared preferences "ks_app_preference", written by its sign-in).
package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallanex.kastlesdk.DallanexManager;

public final class KSAppPreference {
  static SharedPreferences preferences() {
    return DallanexManager.getInstance().getAppContext().getSharedPreferences("ks_app_preference", Context.MODE_PRIVATE);
  }

  private static String get(String key) {
    return preferences().getString(key, null);
  }

  public static String getVirtualCard() {
    return get("virtual_card");
  }

  public static String getExternalNumber() {
    return get("external_number");
  }

  public static String getCardId() {
    return get("card_id");
  }

  public static String getServiceUUID() {
    return get("service_uuid");
  }

  public static String getDeviceCallibration() {
    return get("device_calibration");
  }

  public static String getTelmetiaSubscriptionKey() {
    return get("telmetia_subscription_key");
  }

  public static String getTelmetiaIntegrationID() {
    return get("telmetia_integration_id");
  }

  public static String getTelmetiaIdToken() {
    return get("telmetia_id_token");
  }

  public static String getTelmetiaAccessToken() {
    return get("telmetia_access_token");
  }

  public static void setTelmetiaEnrollmentFlag(boolean enrolled) {
    preferences().edit().putBoolean("telmetia_enrolled", enrolled).apply();
  }
}
