package com.dalteza.fusionapplication.feature.proxy.authentication;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ProxyAuthenticationInjector {
    void injectProxyAuthenticationFragment(ProxyAuthenticationFragment proxyAuthenticationFragment);
}
