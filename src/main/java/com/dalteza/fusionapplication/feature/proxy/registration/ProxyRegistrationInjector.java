package com.dalteza.fusionapplication.feature.proxy.registration;

/**
 * Hilt_ProxyRegistrationFragment casts its generated component to this type to inject itself.
 */
public interface ProxyRegistrationInjector {
   void injectProxyRegistrationFragment(ProxyRegistrationFragment fragment);
}
