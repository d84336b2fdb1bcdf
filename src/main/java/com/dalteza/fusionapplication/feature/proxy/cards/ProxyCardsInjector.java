package com.dalteza.fusionapplication.feature.proxy.cards;

/**
 * Hilt_ProxyCardsFragment casts its generated component to this type to inject itself.
 */
public interface ProxyCardsInjector {
   void injectProxyCardsFragment(ProxyCardsFragment fragment);
}
