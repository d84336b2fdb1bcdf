// Stand-in for the Proxy SDK (not served): the SDK's environments.
package co.proxy.sdk;

public enum ProxySDKEnv {
    PROD, STAGING
}
