package com.dalteza.fusionapplication.feature.proxy.settings;

/**
 * Hilt_ProxySettingsBottomSheet casts its generated component to this type to inject itself.
 */
public interface ProxySettingsInjector {
   void injectProxySettingsBottomSheet(ProxySettingsBottomSheet fragment);
}
