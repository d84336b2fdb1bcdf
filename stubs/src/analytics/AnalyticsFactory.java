// Stand-in for the offline-lock access SDK (not served): the factory of its analytics.
package analytics;

import appcenter.AppCenterConfig;

public final class AnalyticsFactory {
  public static Analytics create(AppCenterConfig config) {
    return new Analytics();
  }
}
