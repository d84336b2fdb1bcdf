package com.dalteza.fusionapplication.feature.openpath;

/**
 * The key OpenpathProvisioningViewModel is kept under in the component's view model map.
 */
public final class OpenpathProvisioningViewModelKey {
   private OpenpathProvisioningViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModel";
   }
}
