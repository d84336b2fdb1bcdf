package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering;

/**
 * Hilt_MobileAccessTroubleRegisteringFragment casts its generated component to this type to inject itself.
 */
public interface TroubleRegisteringInjector {
   void injectMobileAccessTroubleRegisteringFragment(MobileAccessTroubleRegisteringFragment fragment);
}
