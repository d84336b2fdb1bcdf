package com.dalteza.fusionapplication.feature.proxy.registration;

/**
 * The key ProxyRegistrationViewModel is kept under in the component's view model map.
 */
public final class ProxyRegistrationViewModelKey {
   private ProxyRegistrationViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModel";
   }
}
