package com.dalteza.fusionapplication.feature.proxy.settings;

/** The key of ProxySettingsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ProxySettingsViewModelKey {

    private ProxySettingsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModel";
    }
}
