/*
 * On creation it asks the application, cast to OrigoKeysApiFactory, for the mobile keys and starts
 * them up with this service as the callback. The startup result sets startedUp and sends a
 * codeType and code pair to the listener. Bound clients reach the service through LocalBinder, set
 * a listener, and call the scanning and opening methods. Each of these fetches the controller from
 * the same factory on every call. Scanning starts only after endpoint setup is complete, and
 * onDestroy stops it.
 */
package com.dalteza.fusionapplication.feature.hid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import com.hid.origo.OrigoKeysApiFactory;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysCallback;
import com.hid.origo.api.OrigoMobileKeysException;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.OrigoReaderConnectionListener;
import com.hid.origo.api.ble.OrigoOpeningType;
import hidservice.HidServiceListener;
import timber.log.Timber;

/**
 * Starts the HID mobile keys up and scans for readers while the phone holds a key. The application is
 * the keys factory (CbreApplication).
 */
public class HidService extends Service implements OrigoMobileKeysCallback {
    /** codeType of SDK codes and of general codes, as the bound screen reads them. */
    public static final int CODE_TYPE_SDK = 2;
    /**
     * Startup success sends (CODE_TYPE_SDK, CODE_STARTUP_COMPLETE), which is (2, 1000). Failure
     * sends (CODE_TYPE_GENERAL, CODE_UNBIND), which is (3, 1001).
     */
    public static final int CODE_TYPE_GENERAL = 3;
    public static final int CODE_STARTUP_COMPLETE = 1000;
    public static final int CODE_UNBIND = 1001;

    public class LocalBinder extends Binder {
        public HidService getService() {
            return HidService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Updates are dropped while no listener is set; isStartedUp lets a client that binds after
     * startup check whether it succeeded.
     */
    private HidServiceListener listener;
    private boolean startedUp;

    @Override
    public void onCreate() {
        super.onCreate();
        // With no keys, startup is not requested, neither callback fires, and startedUp stays
        // false.
        OrigoMobileKeys keys = factory().getMobileKeys();
        if (keys != null) keys.applicationStartup(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent is not
        // read here.
        return START_STICKY;
    }

    public void setHidServiceListener(HidServiceListener listener) {
        this.listener = listener;
    }

    public boolean isEndpointSetUpComplete() {
        OrigoMobileKeys keys = factory().getMobileKeys();
        return keys != null && keys.isEndpointSetupComplete();
    }

    /** Scans for readers; the configured opening gestures then open the closest one. */
    public void startScanning() {
        OrigoReaderConnectionController controller = factory().getReaderConnectionController();
        // Does nothing unless both the controller exists and endpoint setup is complete.
        if (controller != null && isEndpointSetUpComplete()) controller.startScanning();
    }

    public void stopScanning() {
        OrigoReaderConnectionController controller = factory().getReaderConnectionController();
        if (controller != null) controller.stopScanning();
    }

    public boolean isScanning() {
        OrigoReaderConnectionController controller = factory().getReaderConnectionController();
        return controller != null && controller.isScanning();
    }

    /** Opens the closest reader in range with the phone's key. */
    public void openClosestReader(OrigoOpeningType type, OrigoReaderConnectionListener result) {
        // The outcome of the opening attempt goes to the given listener.
        factory().getReaderConnectionController().openClosestReader(type, result);
    }

    public boolean isStartedUp() {
        return startedUp;
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
        // Set only here, so it stays false after a failed or skipped startup.
        startedUp = true;
        if (listener != null) listener.onHidServiceUpdate(CODE_TYPE_SDK, CODE_STARTUP_COMPLETE);
    }

    @Override
    public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
        Timber.e(e, "HID start-up failed");
        // A failure asks the bound client, by code, to unbind.
        if (listener != null) listener.onHidServiceUpdate(CODE_TYPE_GENERAL, CODE_UNBIND);
    }

    @Override
    public void onDestroy() {
        // Stops scanning before the service finishes destroying, so the reader scan does not run
        // on after it.
        stopScanning();
        super.onDestroy();
    }

    private OrigoKeysApiFactory factory() {
        // Throws ClassCastException if the application does not implement OrigoKeysApiFactory.
        return (OrigoKeysApiFactory) getApplication();
    }
}
