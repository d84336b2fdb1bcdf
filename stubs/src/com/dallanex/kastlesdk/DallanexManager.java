// Stand-in for the Kastle BLE SDK (not served): its manager, holding the application the SDK was initialised with.
package com.dallanex.kastlesdk;

import android.app.Application;
import android.content.Context;

public final class DallanexManager {
  private static final DallanexManager INSTANCE = new DallanexManager();
  private Application application;

  public static DallanexManager getInstance() {
    return INSTANCE;
  }

  public void initialize(Context context) {
    application = (Application) context.getApplicationContext();
  }

  public Application getApplication() {
    return application;
  }

  public Context getAppContext() {
    return application;
  }
}
