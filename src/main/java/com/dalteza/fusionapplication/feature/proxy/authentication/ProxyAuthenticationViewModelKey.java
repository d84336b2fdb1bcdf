package com.dalteza.fusionapplication.feature.proxy.authentication;

/**
 * The key ProxyAuthenticationViewModel is kept under in the component's view model map.
 */
public final class ProxyAuthenticationViewModelKey {
   private ProxyAuthenticationViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModel";
   }
}
