package com.dalteza.fusionapplication.feature.hid.settings;

import com.dalteza.fusionapplication.common.base.AppPreferences;

/** The user's HID mobile-access settings as the app stores them, with the preferences that keep them. */
public class HidSettingsListener {

    private final Object hidSettings;
    private final transient AppPreferences preferences;

    public HidSettingsListener(Object hidSettings, AppPreferences preferences) {
        this.hidSettings = hidSettings;
        this.preferences = preferences;
    }

    public Object getHidSettings() {
        return hidSettings;
    }
}
