package com.dalteza.fusionapplication.feature.proxy.authentication;

/** The key of ProxyAuthenticationViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ProxyAuthenticationViewModelKey {

    private ProxyAuthenticationViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModel";
    }
}
