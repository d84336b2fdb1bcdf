package com.dalteza.fusionapplication.feature.proxy.settings;

/**
 * The key ProxySettingsViewModel is kept under in the component's view model map.
 */
public final class ProxySettingsViewModelKey {
   private ProxySettingsViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModel";
   }
}
