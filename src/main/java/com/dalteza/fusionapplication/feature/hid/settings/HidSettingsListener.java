/*
 * Keeps one on/off flag per opening type and writes them into the SDK's reader scan configuration.
 * The constructor copies the flags from a stored instance, if there is one, and applies them.
 * setEnabled changes one flag, saves the whole object through the preferences, then applies again.
 * apply does nothing until the API is initialized and a scan configuration exists, so flags set
 * before then only take effect on a later apply.
 */
package com.dalteza.fusionapplication.feature.hid.settings;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoScanConfiguration;

/**
 * The HID scan settings (which gestures open a reader), kept in AppPreferences as JSON. It is built
 * from the stored settings (null the first time: every gesture on); each change is saved and applied
 * to the reader scan at once.
 */
public class HidSettingsListener {
    /**
     * Every gesture starts enabled, which is what a missing stored instance leaves in place.
     */
    private boolean tapEnabled = true;
    private boolean twistAndGoEnabled = true;
    private boolean seamlessEnabled = true;
    /**
     * Marked transient, so Java serialization skips it; only the three flags describe the
     * settings.
     */
    private transient AppPreferences preferences;

    public HidSettingsListener(HidSettingsListener stored, AppPreferences preferences) {
        this.preferences = preferences;
        if (stored != null) {
            tapEnabled = stored.tapEnabled;
            twistAndGoEnabled = stored.twistAndGoEnabled;
            seamlessEnabled = stored.seamlessEnabled;
        }
        apply();
    }

    public boolean isEnabled(OrigoOpeningType type) {
        switch (type) {
            case PROXIMITY:
                return tapEnabled;
            case MOTION:
                return twistAndGoEnabled;
            case SEAMLESS:
                return seamlessEnabled;
            default:
                // Any other opening type reports as enabled.
                return true;
        }
    }

    public void setEnabled(OrigoOpeningType type, boolean enabled) {
        switch (type) {
            case PROXIMITY:
                tapEnabled = enabled;
                break;
            case MOTION:
                twistAndGoEnabled = enabled;
                break;
            case SEAMLESS:
                seamlessEnabled = enabled;
                break;
            default:
                // Any other type returns without saving or applying.
                return;
        }
        // Saved before apply, so the change persists even when apply skips because the SDK is not
        // ready.
        preferences.saveHidSettings(this);
        apply();
    }

    private void apply() {
        OrigoMobileKeysApi api = OrigoMobileKeysApi.getInstance();
        if (!api.isInitialized()) return;
        OrigoScanConfiguration configuration = api.getOrigiReaderConnectionController().getScanConfiguration();
        if (configuration == null) return;
        // All three types are written each time, so the configuration mirrors the flags. For
        // example, with the defaults, setEnabled(MOTION, false) leaves PROXIMITY on, MOTION off
        // and SEAMLESS on.
        for (OrigoOpeningType type : new OrigoOpeningType[]{OrigoOpeningType.PROXIMITY, OrigoOpeningType.MOTION, OrigoOpeningType.SEAMLESS}) {
            configuration.setOpeningTypeEnabled(type, isEnabled(type));
        }
    }
}
