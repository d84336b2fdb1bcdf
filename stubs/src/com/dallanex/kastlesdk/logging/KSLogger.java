// Stand-in for the Kastle BLE SDK (not served): its logger (Android's log).
package com.dallanex.kastlesdk.logging;

import android.util.Log;

public final class KSLogger {
  public static void i(Class<?> source, String tag, String message) {
    Log.i(tag, message);
  }

  public static void d(Class<?> source, String tag, String message) {
    Log.d(tag, message);
  }

  public static void e(Class<?> source, String tag, String message) {
    Log.e(tag, message);
  }

  public static void exception(Class<?> source, String tag, Exception e) {
    Log.e(tag, String.valueOf(e.getMessage()), e);
  }
}
