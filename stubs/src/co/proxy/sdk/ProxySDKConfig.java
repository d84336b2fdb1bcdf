// Stand-in for the Proxy SDK (not served): the SDK's configuration.
package co.proxy.sdk;

import co.proxy.sdk.services.NotificationInfo;

public class ProxySDKConfig {
    public String appId;
    public String clientId;
    public ProxySDKEnv env;
    public boolean fileLoggingEnabled;
    public NotificationInfo notificationInfo;

    public static class Builder {
        private final ProxySDKConfig config = new ProxySDKConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }

        public Builder setClientId(String clientId) { config.clientId = clientId; return this; }

        public Builder setEnv(ProxySDKEnv env) { config.env = env; return this; }

        public Builder setFileLoggingEnabled(boolean enabled) { config.fileLoggingEnabled = enabled; return this; }

        public Builder setDefaultNotificationInfo(NotificationInfo info) { config.notificationInfo = info; return this; }

        public ProxySDKConfig build() { return config; }
    }
}
