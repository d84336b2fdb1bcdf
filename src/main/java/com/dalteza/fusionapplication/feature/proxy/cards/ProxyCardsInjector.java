package com.dalteza.fusionapplication.feature.proxy.cards;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ProxyCardsInjector {
    void injectProxyCardsFragment(ProxyCardsFragment proxyCardsFragment);
}
