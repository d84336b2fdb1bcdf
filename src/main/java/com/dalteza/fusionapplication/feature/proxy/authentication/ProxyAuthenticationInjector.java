package com.dalteza.fusionapplication.feature.proxy.authentication;

/**
 * Hilt_ProxyAuthenticationFragment casts its generated component to this type to inject itself.
 */
public interface ProxyAuthenticationInjector {
   void injectProxyAuthenticationFragment(ProxyAuthenticationFragment fragment);
}
