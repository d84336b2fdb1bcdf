// Stand-in for the Proxy SDK (not served): what the SDK's foreground-service and geofence notifications show.
package co.proxy.sdk.services;

public class NotificationInfo {
    public int smallIcon;
    public String title;
    public String text;
    public Class<?> launcherActivity;
    public int color;
    public int geoFenceNotificationId;
    public int foregroundServiceNotificationId;
    public String notificationChannelName;

    public static class Builder {
        private final NotificationInfo info = new NotificationInfo();

        public Builder setSmallIcon(int icon) { info.smallIcon = icon; return this; }

        public Builder setTitle(String title) { info.title = title; return this; }

        public Builder setText(String text) { info.text = text; return this; }

        public Builder setLauncherActivity(Class<?> activity) { info.launcherActivity = activity; return this; }

        public Builder setColor(int color) { info.color = color; return this; }

        public Builder setGeoFenceNotificationId(int id) { info.geoFenceNotificationId = id; return this; }

        public Builder setForegroundServiceNotificationId(int id) { info.foregroundServiceNotificationId = id; return this; }

        public Builder setNotificationChannelName(String name) { info.notificationChannelName = name; return this; }

        public NotificationInfo build() { return info; }
    }
}
