package com.dalteza.fusionapplication.feature.proxy.registration;

/** The key of ProxyRegistrationViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ProxyRegistrationViewModelKey {

    private ProxyRegistrationViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModel";
    }
}
