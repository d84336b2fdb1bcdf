package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering;

/** The key of MobileAccessTroubleRegisteringViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class MobileAccessTroubleRegisteringViewModelKey {

    private MobileAccessTroubleRegisteringViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModel";
    }
}
