package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering;

/**
 * The key MobileAccessTroubleRegisteringViewModel is kept under in the component's view model map.
 */
public final class MobileAccessTroubleRegisteringViewModelKey {
   private MobileAccessTroubleRegisteringViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModel";
   }
}
