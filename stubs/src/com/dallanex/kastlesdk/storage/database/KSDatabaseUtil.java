// Stand-in for the Kastle BLE SDK (not served): opens and closes its reader database.
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;

public final class KSDatabaseUtil {
  public static KSAppDatabase getDatabase(Context context) {
    return KSAppDatabase.INSTANCE;
  }

  public static void closeDatabase(KSAppDatabase database) {
  }
}
