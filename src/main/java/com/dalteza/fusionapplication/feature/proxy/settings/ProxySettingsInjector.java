package com.dalteza.fusionapplication.feature.proxy.settings;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ProxySettingsInjector {
    void injectProxySettingsBottomSheet(ProxySettingsBottomSheet proxySettingsBottomSheet);
}
