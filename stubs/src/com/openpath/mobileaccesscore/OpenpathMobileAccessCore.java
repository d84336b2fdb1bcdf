// Stand-in for the Openpath mobile access SDK (not served): provisions a user from a mobile token, keeps the
// user's doors and unlocks a door that is in range. Readers are devices: the doors near the phone are told to it
// through readerNearby/readerGone; no Bluetooth traffic is made.
package com.openpath.mobileaccesscore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class OpenpathMobileAccessCore {

    /** The SDK's callbacks, delivered on the main thread. */
    public interface OpenpathEventHandler {
        void onInit();
        void onEvent(JSONObject value);
        void onProvisionResponse(OpenpathProvisionResponse response);
        void onSwitchUserResponse(OpenpathSwitchUserResponse response);
        void onSyncUserResponse(OpenpathSyncUserResponse response);
        void onUnprovisionResponse(OpenpathUnprovisionResponse response);
        void onUserSettingsSet(OpenpathUserSettings setting);
        void onItemsUpdated(ArrayList<OpenpathItem> items);
        void onItemsSet(ArrayList<OpenpathItem> items, ArrayList<OpenpathOrderingItem> ordering);
        void onUnlockResponse(OpenpathRequestResponse response);
        void onFeedbackResponse(OpenpathResponse response);
        void onLocationStatusChanged(OpenpathLocationStatus status);
        void onInternetStatusChanged(boolean connected);
        void onBluetoothStatusChanged(boolean enabled, boolean connected);
        void onBluetoothError(int code, String message);
        void onNotificationClicked(String action, int notificationId);
        void onBatteryOptimizationStatusChanged(boolean isEnabled);
        void onOverrideResponse(OpenpathRequestResponse response);
        void onRevertResponse(OpenpathRequestResponse response);
        void onTriggerLockdownPlanResponse(OpenpathRequestResponse response);
        void onRevertLockdownPlanResponse(OpenpathRequestResponse response);
        void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> plans);
    }

    private static OpenpathMobileAccessCore instance;
    /** The doors whose readers are near the phone, by type and id. */
    private static final Map<String, OpenpathItem> nearby = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OpenpathEventHandler handler;
    private SharedPreferences store;
    private boolean foregroundServiceEnabled;

    public static synchronized OpenpathMobileAccessCore getInstance() {
        if (instance == null) instance = new OpenpathMobileAccessCore();
        return instance;
    }

    public static synchronized void readerNearby(OpenpathItem item) {
        nearby.put(item.type + item.id, item);
    }

    public static synchronized void readerGone(String type, int id) {
        nearby.remove(type + id);
    }

    public void init(Application app, OpenpathEventHandler handler) {
        this.handler = handler;
        store = app.getSharedPreferences("openpath_core", Context.MODE_PRIVATE);
        post(handler::onInit);
    }

    /** The opal of the current user; null when none is provisioned. */
    public String getUserOpal() {
        return store == null ? null : store.getString("current", null);
    }

    /**
     * This stub only stores the flag and starts no foreground service, unlike the Openpath SDK,
     * which runs one to keep working in the background.
     */
    public void setForegroundServiceEnabled(boolean enabled) {
        foregroundServiceEnabled = enabled;
    }

    public boolean isForegroundServiceEnabled() {
        return foregroundServiceEnabled;
    }

    /** Provisions the user the token names: a blank token is refused. */
    public void provision(String appName, String token) {
        OpenpathProvisionResponse response = new OpenpathProvisionResponse();
        if (token == null || token.trim().isEmpty()) {
            response.error = new OpenpathResponse.OpenpathError("Invalid mobile token", new IllegalArgumentException("token"));
        } else {
            // The user id here is a hash of the token, with no server call, unlike the Openpath
            // SDK, which redeems the mobile token with Openpath's servers.
            int id = Math.abs(token.hashCode());
            String opal = "opal:" + appName + ":" + id;
            store.edit().putInt(opal, id).apply();
            response.user = new OpenpathUser(id, opal);
            response.environment = "prod";
            response.entryCount = nearby.size();
        }
        post(() -> handler.onProvisionResponse(response));
    }

    public void switchUser(String opal) {
        OpenpathSwitchUserResponse response = new OpenpathSwitchUserResponse();
        if (store.contains(opal)) {
            store.edit().putString("current", opal).apply();
            response.user = new OpenpathUser(store.getInt(opal, 0), opal);
        } else {
            response.error = new OpenpathResponse.OpenpathError("Unknown user " + opal, new IllegalStateException(opal));
        }
        post(() -> handler.onSwitchUserResponse(response));
    }

    public void syncUser() {
        String opal = getUserOpal();
        OpenpathSyncUserResponse response = new OpenpathSyncUserResponse();
        if (opal == null) {
            response.error = new OpenpathResponse.OpenpathError("No user provisioned", new IllegalStateException("no user"));
        } else {
            response.user = new OpenpathUser(store.getInt(opal, 0), opal);
        }
        post(() -> {
            handler.onSyncUserResponse(response);
            if (!response.hasError()) handler.onItemsSet(items(), new ArrayList<>());
        });
    }

    public void softRefresh() {
        if (getUserOpal() != null) post(() -> handler.onItemsUpdated(items()));
    }

    /** Unlocks the item when its reader is in range; the answer comes through onUnlockResponse. */
    public void unlock(String itemType, int itemId, int requestId, int timeout) {
        OpenpathRequestResponse response = new OpenpathRequestResponse();
        response.itemType = itemType;
        response.itemId = itemId;
        response.requestId = requestId;
        OpenpathItem item;
        synchronized (OpenpathMobileAccessCore.class) {
            item = nearby.get(itemType + itemId);
        }
        if (getUserOpal() != null && item != null && item.isInRange) {
            response.result = "Success";
            response.description = "Unlocked " + item.name;
        } else {
            response.result = "Failure";
            response.intCode = 1;
            response.description = item == null ? "Unknown item" : "Not in range";
        }
        post(() -> handler.onUnlockResponse(response));
    }

    public void unprovision(String opal) {
        OpenpathUnprovisionResponse response = new OpenpathUnprovisionResponse();
        response.userOpal = opal;
        response.reasonDescription = "unprovisioned by the app";
        store.edit().remove(opal).remove("current").apply();
        post(() -> handler.onUnprovisionResponse(response));
    }

    private static synchronized ArrayList<OpenpathItem> items() {
        return new ArrayList<>(nearby.values());
    }

    private void post(Runnable event) {
        main.post(event);
    }
}
