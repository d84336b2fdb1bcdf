package com.dalteza.fusionapplication.feature.proxy.checkuser;

/** The key of ProxyCheckUserViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ProxyCheckUserViewModelKey {

    private ProxyCheckUserViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel";
    }
}
