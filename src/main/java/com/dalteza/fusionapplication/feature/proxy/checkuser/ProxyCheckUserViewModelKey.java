package com.dalteza.fusionapplication.feature.proxy.checkuser;

/**
 * The key ProxyCheckUserViewModel is kept under in the component's view model map.
 */
public final class ProxyCheckUserViewModelKey {
   private ProxyCheckUserViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel";
   }
}
