/*
 * Application entry point that builds the process-wide services once at startup and hands them to
 * activities and fragments: the session config, the door-scan data store, the Openpath manager and
 * the HID Origo mobile-keys SDK. onCreate runs a fixed sequence: Firebase setup, logging, optional
 * debug configuration, session and policy setup, notification channels, third-party SDKs and a
 * local cache cleanup, then it registers a process lifecycle observer. The Origo SDK is started
 * eagerly only for buildings that need it. Otherwise the first call to getMobileKeys or
 * getReaderConnectionController starts it lazily, and the class serves that SDK to callers through
 * OrigoKeysApiFactory.
 */
package com.dalteza.fusionapplication.common.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalteza.fusionapplication.common.ApplicationObserver;
import com.dalteza.fusionapplication.common.consts.AppClientConfig;
import com.dalteza.fusionapplication.data.HostDatabase;
import com.dalteza.fusionapplication.data.repository.CustomFieldsRepository;
import com.dalteza.fusionapplication.data.repository.PolicyRepository;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsListener;
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils;
import com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore;
import com.dalteza.fusionapplication.feature.openpath.OpenpathManager;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.ReleaseLogTree;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.firebase.FirebaseApp;
import com.hid.origo.OrigoKeysApiFactory;
import com.hid.origo.api.OrigoApiConfiguration;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoBluetoothMode;
import com.hid.origo.api.ble.OrigoOpeningTrigger;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.hid.origo.api.ble.OrigoSeamlessOpeningTrigger;
import com.hid.origo.api.ble.OrigoTapOpeningTrigger;
import com.hid.origo.api.ble.OrigoTwistAndGoOpeningTrigger;
import com.hid.origo.api.hce.OrigoNfcConfiguration;
import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.List;

import policy.PoliciesStore;
import hidscan.HidScanController;
import startup.SdkInitializer;
import theme.CustomFieldUserDao;
import timber.log.Timber;

public class CbreApplication extends BaseApplication implements OrigoKeysApiFactory {
    /**
     * Created in onCreate and shared: getCbreConfig and getAppConfig both return this same
     * instance, and CbreActivity and CbreFragment read it from here.
     */
    private SessionManager cbreConfig;
    /**
     * Null until initOrigoApi runs; it is assigned before initialize is called, so after one
     * attempt it stays non-null even if initialization failed, and the getters do not start the
     * SDK again.
     */
    private OrigoMobileKeysApi mobileKeysApi;
    private OpenpathManager openPathManager;
    private MobileAccessScanForDoorsDataStore mobileAccessDataStore;

    private void applyDebugSettings() {
        // Apply the app configuration stored in preferences
        AppPreferences sharedPreferences = new AppPreferences(this);
        // Only a configuration previously stored in preferences is applied; with none stored,
        // nothing is changed here.
        if (sharedPreferences.hasAppConfiguration())
            AppSettingsLauncher.applyConfiguration(sharedPreferences.getAppConfiguration());
    }

    private void refreshLocalData() {
        CustomFieldUserDao customFieldUserDao = HostDatabase.getInstance(this).customFieldUserDao();
        CustomFieldsRepository customFieldsRepository = new CustomFieldsRepository(customFieldUserDao);

        // Runs on every process start, letting the repository drop old custom-field responses
        // before screens use them.
        customFieldsRepository.clearOldResponses();
    }

    /**
     * Returns null below Android O, where channels do not exist; createNotificationChannels calls
     * the channel factories only on O and above, so the list it registers never holds null.
     */
    private NotificationChannel createBadgeChannel() {
        NotificationChannel badgeChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.badge_channel_name);
            String channelDescription = getString(R.string.badge_channel_description);

            // The id string identifies the channel on the device and Android keeps user settings
            // per id, so changing it creates a separate channel instead of updating this one.
            badgeChannel = new NotificationChannel(
                    "badge notification channel",
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            badgeChannel.setShowBadge(true);
            badgeChannel.setDescription(channelDescription);
            badgeChannel.enableVibration(true);
            badgeChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return badgeChannel;
    }

    private NotificationChannel createGeneralChannel() {
        NotificationChannel generalChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.general_channel_name);
            String channelDescription = getString(R.string.general_channel_description);

            // General notifications use default importance, one level below the badge channel's
            // high importance, so they make sound but do not pop up as heads-up alerts.
            generalChannel = new NotificationChannel(
                    "General notification channel",
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            generalChannel.setShowBadge(true);
            generalChannel.setDescription(channelDescription);
            generalChannel.enableVibration(true);
            generalChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return generalChannel;
    }

    private NotificationChannel createMobileAccessChannel() {
        NotificationChannel MAChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.mobile_access_channel_name);
            String channelDescription = getString(R.string.mobile_access_channel_description);

            // Mobile access uses low importance with no badge and no vibration, unlike the other
            // two channels.
            MAChannel = new NotificationChannel(
                    "Mobile access notification channel",
                    channelName, NotificationManager.IMPORTANCE_LOW);
            MAChannel.setShowBadge(false);
            MAChannel.setDescription(channelDescription);
            MAChannel.enableVibration(false);
            MAChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return MAChannel;
    }

    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            List<NotificationChannel> notificationChannels = new ArrayList<>();
            notificationChannels.add(createGeneralChannel());
            notificationChannels.add(createBadgeChannel());
            notificationChannels.add(createMobileAccessChannel());

            // Registering a channel whose id already exists does not override the importance the
            // user chose, so this can run on every start.
            notificationManager.createNotificationChannels(notificationChannels);
        }
    }

    private void plantLogger() {
        Timber.plant(new ReleaseLogTree());
    }

    /**
     * Deletes the default notification channel from the device, if it exists.
     */
    private void deleteDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String defaultChannelId = "default notification channel";
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            notificationManager.deleteNotificationChannel(defaultChannelId);
        }
    }

    @Override
    public OrigoMobileKeys getMobileKeys() {
        // A missing SDK instance is started here on demand, which covers processes where onCreate
        // skipped eager initialization.
        if (mobileKeysApi == null) {
            Timber.d("HID was unexpectedly null");
            // re-initialize HID sdk
            initOrigoApi();
        }
        return mobileKeysApi.getMobileKeys();
    }

    @Override
    public OrigoScanConfiguration getOrigoScanConfiguration() {
        final OrigoReaderConnectionController controller = getReaderConnectionController();
        // Returns null, rather than throwing, when no reader connection controller is available.
        return controller != null ? controller.getScanConfiguration() : null;
    }

    @Override
    public OrigoReaderConnectionController getReaderConnectionController() {
        if (mobileKeysApi == null) {
            Timber.d("HID was unexpectedly null");
            // re-initialize HID sdk
            initOrigoApi();
        }
        return mobileKeysApi.getOrigiReaderConnectionController();
    }

    public SessionManager getCbreConfig() {
        return cbreConfig;
    }

    public SessionManager getAppConfig() {
        return cbreConfig;
    }

    public MobileAccessScanForDoorsDataStore getMobileAccessDataStore() {
        return mobileAccessDataStore;
    }

    public OpenpathManager getOpenPathManager() {
        return openPathManager;
    }

    public void initOrigoApi() {
        // The null check makes repeated calls do nothing once an instance exists.
        if (mobileKeysApi == null) {
            // Three opening triggers are enabled (tap, twist-and-go and seamless), with background
            // scanning allowed and dual Bluetooth mode where the device supports it.
            OrigoScanConfiguration scanConfig =
                    new OrigoScanConfiguration.Builder(
                            new OrigoOpeningTrigger[]{
                                    new OrigoTapOpeningTrigger(this),
                                    new OrigoTwistAndGoOpeningTrigger(this),
                                    new OrigoSeamlessOpeningTrigger()
                            }, 2)
                            .setAllowBackgroundScanning(true)
                            .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
                            .build();

            // Lets the SDK attempt NFC openings while the screen is off.
            OrigoNfcConfiguration nfcConfig = new OrigoNfcConfiguration.Builder()
                    .unsafe_setAttemptNfcWithScreenOff(true)
                    .build();

            OrigoApiConfiguration preApiConfig = new OrigoApiConfiguration.Builder()
                    .setApplicationId("HID_APPLICATION_ID_PLACEHOLDER")
                    .setApplicationDescription("HID-EXAMPLE-APP-1.59.1")
                    .setNfcParameters(nfcConfig)
                    .build();

            mobileKeysApi = OrigoMobileKeysApi.getInstance();
            mobileKeysApi.initialize(this,
                    preApiConfig,
                    scanConfig,
                    "com.matter.uncommons");

            // Only after a successful initialize is the HID settings listener saved to preferences
            // and the scanner started, using the same scan configuration built above.
            if (mobileKeysApi.isInitialized()) {
                // Set the hid settings to listen to
                AppPreferences sharedPreferences = new AppPreferences(this);
                HidSettingsListener listener = new HidSettingsListener(ViewUtils.getAppComponent(this).getHidSettingsStore(), sharedPreferences);
                sharedPreferences.saveHidSettings(listener);

                HidScanController.initScanner(this, scanConfig);
            } else {
                Timber.d("HID failed to initialise");
            }
        }
    }

    // region Overriden methods

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // Planted before debug settings and SDK setup, so their Timber output goes through
        // ReleaseLogTree.
        plantLogger();

        // Debug builds only: a stored app configuration is applied before SessionManager and the
        // other services are built.
        if (AppClientConfig.isDebug)
            applyDebugSettings();

        // Constructed for its side effects
        new AppContextHolder(this);

        cbreConfig = new SessionManager(this);

        // As with AppContextHolder, the instance is not kept; it is built only for what its
        // constructor does.
        new PoliciesStore(new AppPreferences(this), new PolicyRepository());

        createNotificationChannels();
        // The default channel is deleted after the app's own channels are registered.
        deleteDefaultChannel();
        DallanexUtils.initialize(this);

        mobileAccessDataStore = new MobileAccessScanForDoorsDataStore(this);
        openPathManager = new OpenpathManager();

        ProxyManager.initProxySdk(this);

        // Eager HID startup needs a stored building plus either HID enabled for that building or
        // the mobile_access feature flag; without a building the SDK waits for lazy startup
        // through the factory getters.
        if (cbreConfig.getBuilding() != null &&
                (cbreConfig.getBuilding().isHidEnabled || ViewUtils.isFeatureEnabled(this, "mobile_access"))) {
            initOrigoApi();
        }

        SdkInitializer.init(this);
        refreshLocalData();

        // Registered last, so the observer only sees process lifecycle events once every service
        // above exists.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver((this)));
    }
    // endregion

}
