// Stand-in for the offline-lock access SDK (not served): its analytics (events written to the log; no analytics service here).
package analytics;

import android.util.Log;
import android.util.Pair;

public final class Analytics {
  public static final class EventTracker {
    public void record(String category, String action, Pair value) {
      Log.i("AccessSdkAnalytics", "record " + category + " " + action + " " + value);
    }

    public void track(String category, String action, Pair value) {
      Log.i("AccessSdkAnalytics", "track " + category + " " + action + " " + value);
    }

    public void report(String category, String action, Pair value) {
      Log.i("AccessSdkAnalytics", "report " + category + " " + action + " " + value);
    }
  }

  private final EventTracker tracker = new EventTracker();

  public void initialize() {
  }

  public void enable() {
  }

  public EventTracker getEventTracker() {
    return tracker;
  }
}
