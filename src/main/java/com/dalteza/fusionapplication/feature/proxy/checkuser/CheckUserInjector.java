package com.dalteza.fusionapplication.feature.proxy.checkuser;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface CheckUserInjector {
    void injectProxyCheckUserFragment(ProxyCheckUserFragment proxyCheckUserFragment);
}
