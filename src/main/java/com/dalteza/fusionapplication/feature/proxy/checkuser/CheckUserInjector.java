package com.dalteza.fusionapplication.feature.proxy.checkuser;

/**
 * Hilt_ProxyCheckUserFragment casts its generated component to this type to inject itself.
 */
public interface CheckUserInjector {
   void injectProxyCheckUserFragment(ProxyCheckUserFragment fragment);
}
