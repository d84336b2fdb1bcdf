// Stand-in for the offline-lock access SDK (not served): the analytics configuration.
package appcenter;

import android.app.Application;

public final class AppCenterConfig {
  public AppCenterConfig(Application application, String appId, boolean trackCrashes) {
  }
}
