// Stand-in for the offline-lock access SDK (not served): the backend environment a session talks to.
package environment;

public interface Environment {
  String getBaseUrl();

  String getAppCenterAppId();

  boolean getTrackCrashes();
}
