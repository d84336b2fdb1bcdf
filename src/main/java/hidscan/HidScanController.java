package hidscan;

import android.content.Context;
import android.content.Intent;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoScanConfiguration;

/**
 * Sets up the HID reader scan: the service that scans, and the scan configuration (opening gestures)
 * the reader connection controller works with.
 */
public final class HidScanController {
    /** The HID service (feature.hid.service.HidService), named here so this package needs no screen classes. */
    private static final String SERVICE = "com.dalteza.fusionapplication.feature.hid.service.HidService";

    private HidScanController() {
    }

    /** The intent that starts or binds the HID service; action may be null. */
    public static Intent createServiceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClassName(context, SERVICE);
        return intent;
    }

    /** Hands the scan configuration to the reader connection controller, once the keys API is initialised. */
    public static void initScanner(Context context, OrigoScanConfiguration scanConfiguration) {
        applyScanConfiguration(context, scanConfiguration);
    }

    public static void applyScanConfiguration(Context context, OrigoScanConfiguration scanConfiguration) {
        OrigoMobileKeysApi api = OrigoMobileKeysApi.getInstance();
        if (!api.isInitialized() || scanConfiguration == null) return;
        OrigoReaderConnectionController controller = api.getOrigiReaderConnectionController();
        controller.setScanConfiguration(scanConfiguration);
    }
}
