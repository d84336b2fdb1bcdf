package com.dalteza.fusionapplication.feature.proxy.registration;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ProxyRegistrationInjector {
    void injectProxyRegistrationFragment(ProxyRegistrationFragment proxyRegistrationFragment);
}
