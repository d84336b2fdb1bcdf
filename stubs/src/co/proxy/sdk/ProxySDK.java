// Stand-in for the Proxy SDK (not served): the user's session with Proxy (verification code by e-mail, token
// for that code or for the token the app's server hands out) and the BLE signalling switch. The readers are
// devices: the BLE services only record that they run; no Bluetooth traffic is made. The verification code
// goes to the user's mailbox, which here is the log (tag ProxySDK). Signing in reaches Proxy's host: without a
// network the device can't resolve it, and the sign-in fails with an UnknownHostException (logged too).
package co.proxy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import co.proxy.sdk.api.Token;
import co.proxy.sdk.api.http.ApiCallback;
import co.proxy.sdk.services.BleAdvertiserServiceListener;
import co.proxy.sdk.services.BleScannerServiceListener;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ProxySDK {

    /** A stored on/off setting. */
    public static final class Setting {
        private final String key;

        Setting(String key) {
            this.key = key;
        }

        public boolean get() {
            return store != null && store.getBoolean(key, false);
        }

        public void set(boolean value) {
            if (store != null) store.edit().putBoolean(key, value).apply();
        }
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Setting signalEnabled = new Setting("signal_enabled");
    private static SharedPreferences store;
    private static Context appContext;
    private static ProxySDKConfig config;
    private static boolean advertiserRunning;
    private static boolean scannerRunning;

    private ProxySDK() {
    }

    public static void init(Context context, ProxySDKConfig sdkConfig) {
        config = sdkConfig;
        appContext = context.getApplicationContext();
        store = context.getSharedPreferences("proxy_sdk_" + sdkConfig.clientId, Context.MODE_PRIVATE);
    }

    public static boolean getInitStatus() {
        return config != null;
    }

    public static boolean isAuth() {
        return store != null && store.getString("token", null) != null;
    }

    public static Setting getSignalEnabledSetting() {
        return signalEnabled;
    }

    /** Mails a 4-character code to the address; requestTokenForCode then takes it. */
    public static void requestVerification(String email, ApiCallback<Void> callback) {
        if (email == null || !email.contains("@")) {
            main.post(() -> callback.onFailure(new IllegalArgumentException("invalid_email")));
            return;
        }
        StringBuilder code = new StringBuilder();
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 4; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        synchronized (codes) {
            codes.put(email.toLowerCase(), code.toString());
        }
        Log.i("ProxySDK", "Verification code for " + email + ": " + code);
        main.post(() -> callback.onSuccess(null));
    }

    public static void requestTokenForCode(String email, String code, ApiCallback<Token> callback) {
        String expected;
        synchronized (codes) {
            expected = email == null ? null : codes.get(email.toLowerCase());
        }
        if (expected == null || code == null || !expected.equalsIgnoreCase(code.trim())) {
            main.post(() -> callback.onFailure(new Exception("invalid_grant")));
            return;
        }
        synchronized (codes) {
            codes.remove(email.toLowerCase());
        }
        signIn(email + ":" + expected, callback);
    }

    /** Signs in with a token the app's server issued for this user. */
    public static void requestToken(String token, ApiCallback<Token> callback) {
        if (token == null || token.trim().isEmpty()) {
            main.post(() -> callback.onFailure(new Exception("invalid_grant")));
            return;
        }
        signIn(token, callback);
    }

    public static void revokeToken(ApiCallback<Void> callback) {
        if (store != null) store.edit().remove("token").apply();
        main.post(() -> callback.onSuccess(null));
    }

    private static void signIn(String value, ApiCallback<Token> callback) {
        if (store == null) {
            main.post(() -> callback.onFailure(new IllegalStateException("ProxySDK.init was not called")));
            return;
        }
        android.net.NetworkInfo network = appContext.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.w("ProxySDK", "Unable to resolve host: no network");
            main.post(() -> callback.onFailure(new java.net.UnknownHostException("Unable to resolve host: no network")));
            return;
        }
        Token token = new Token(Integer.toHexString(value.hashCode()) + Long.toHexString(random.nextLong()));
        store.edit().putString("token", token.getValue()).apply();
        main.post(() -> callback.onSuccess(token));
    }

    public static boolean areBleServicesRunning(Context context) {
        return advertiserRunning && scannerRunning;
    }

    public static boolean isBleScannerRunning(Context context) {
        return scannerRunning;
    }

    public static void startBleServices(Context context, boolean foreground, BleAdvertiserServiceListener advertiser,
                                        BleScannerServiceListener scanner) {
        advertiserRunning = true;
        scannerRunning = true;
        main.post(() -> {
            advertiser.onStart(true);
            scanner.onStart(true);
        });
    }

    public static void stopBleServices(Context context) {
        advertiserRunning = false;
        scannerRunning = false;
    }

    public static void unbindBleAdvertiserService(Context context) {
    }

    public static void unbindBleScannerService(Context context) {
    }
}
