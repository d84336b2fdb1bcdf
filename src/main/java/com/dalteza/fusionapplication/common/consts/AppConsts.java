package com.dalteza.fusionapplication.common.consts;

/**
 * The app's client id and the server's addresses. The addresses start at the built-in host and are
 * replaced by AppSettingsLauncher.applyConfiguration with the chosen host configuration.
 */
public final class AppConsts {

    public static final String CLIENT_ID = "tenant-app";
    /** The same client id, under the name the repositories read. */
    public static final String clientID = CLIENT_ID;

    /** The clients a build can be for; the apartment buildings word registration for residents. */
    public enum CLIENT { DEFAULT, MELBOURNE_QUARTER, THE_CAMELLIAS }

    /** Site base, for downloads (BASE_URL + path). */
    public static String BASE_URL = "https://app.tenant-portal.example/";
    /** The action API (API_URL + action), used by the Volley requests. */
    public static String API_URL = BASE_URL + "api/";
    /** The same API for Retrofit (HostApi). */
    public static String BASE_URL_API = API_URL;

    /** What taking a photo needs (Android 10 and later: the photo goes through MediaStore). */
    public static final String[] CAMERA_PERMISSIONS = {android.Manifest.permission.CAMERA};
    // Door access: location (foreground, then background from Android 10), and Bluetooth scan/connect from Android 12
    public static final String[] FOREGROUND_LOCATION_PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BACKGROUND_LOCATION_PERMISSIONS = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
    public static final String[] LOCATION_PERMISSIONS = FOREGROUND_LOCATION_PERMISSIONS;
    public static final String[] BLUETOOTH_PERMISSIONS = android.os.Build.VERSION.SDK_INT >= 31 ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"} : new String[]{android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN};
    /** What taking a photo needs before Android 10 (the photo is written to the public DCIM folder). */
    public static final String[] CAMERA_PERMISSIONS_LEGACY = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

    public enum BUNDLE_ARGUMENT_KEYS {
        ITEM_ID_KEY("itemid"),
        CATEGORY_KEY("category");

        private final String key;

        BUNDLE_ARGUMENT_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private AppConsts() {
    }
}
