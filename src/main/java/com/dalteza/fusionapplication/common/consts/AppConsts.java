package com.dalteza.fusionapplication.common.consts;

/**
 * The app's client id and the server's addresses. The addresses start at the built-in host and are
 * replaced by AppSettingsLauncher.applyConfiguration with the chosen host configuration.
 */
public final class AppConsts {

    public static final String CLIENT_ID = "tenant-app";
    /** The same client id, under the name the repositories read. */
    public static final String clientID = CLIENT_ID;

    /** Site base, for downloads (BASE_URL + path). */
    public static String BASE_URL = "https://app.tenant-portal.example/";
    /** The action API (API_URL + action), used by the Volley requests. */
    public static String API_URL = BASE_URL + "api/";
    /** The same API for Retrofit (HostApi). */
    public static String BASE_URL_API = API_URL;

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
