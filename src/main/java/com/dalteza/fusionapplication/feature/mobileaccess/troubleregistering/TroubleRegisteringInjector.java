package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TroubleRegisteringInjector {
    void injectMobileAccessTroubleRegisteringFragment(MobileAccessTroubleRegisteringFragment mobileAccessTroubleRegisteringFragment);
}
