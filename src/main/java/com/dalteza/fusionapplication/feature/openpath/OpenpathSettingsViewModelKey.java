package com.dalteza.fusionapplication.feature.openpath;

/**
 * The key OpenpathSettingsViewModel is kept under in the component's view model map.
 */
public final class OpenpathSettingsViewModelKey {
   private OpenpathSettingsViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModel";
   }
}
