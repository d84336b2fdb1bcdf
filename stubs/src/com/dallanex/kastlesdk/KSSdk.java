// Stand-in for the Kastle BLE SDK (not served): its user calls (register the e-mail, register the device with the
// one-time code mailed for it, the user's status), reader scanning and unlock, and the user's reader settings.
// Readers are devices: the ones in range are told to it (readerNearby); no Bluetooth traffic is made. The one-time
// code goes to the user's mailbox, which here is the log (tag KastleSDK). What it stores is in the preferences
// "ks_app_preference", as the rest of the SDK reads them.
package com.dallanex.kastlesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class KSSdk {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_EMAIL = 2;
    public static final int ERROR_USER_NOT_FOUND = 3;
    public static final int ERROR_INVALID_OTP = 4;
    public static final int ERROR_NOT_INITIALISED = 5;
    public static final int STATUS_VALID = 0;
    public static final int STATUS_INVALID = 1;
    /** Reader error codes scanning reports: no reader in range. */
    public static final int READER_NONE = 0;

    public interface ResultCallback {
        void onResult(int errorCode, String errorMessage);
    }

    public interface DeviceCallback {
        void onResult(int errorCode, String errorMessage, String externalNumber, String cardId, String virtualCard);
    }

    public interface StatusCallback {
        void onStatus(int status);
    }

    private static final KSSdk INSTANCE = new KSSdk();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final List<KSBLEReaderModel> nearby = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private KSBLECallback scanCallback;

    public static KSSdk getInstance() {
        return INSTANCE;
    }

    public static synchronized void readerNearby(KSBLEReaderModel reader) {
        nearby.add(reader);
    }

    public static synchronized void readerGone(KSBLEReaderModel reader) {
        nearby.remove(reader);
    }

    public void initialize(Context context) {
        DallanexManager.getInstance().initialize(context);
    }

    public boolean isInitialized() {
        return DallanexManager.getInstance().getAppContext() != null;
    }

    private SharedPreferences store() {
        return DallanexManager.getInstance().getAppContext().getSharedPreferences("ks_app_preference", Context.MODE_PRIVATE);
    }

    /** Registers the e-mail and mails it a 6-digit one-time code for registerDevice. */
    public void registerUser(String email, ResultCallback callback) {
        if (!isInitialized()) {
            main.post(() -> callback.onResult(ERROR_NOT_INITIALISED, "SDK not initialised"));
        } else if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            main.post(() -> callback.onResult(ERROR_INVALID_EMAIL, "Invalid e-mail address"));
        } else {
            String otp = String.format("%06d", random.nextInt(1_000_000));
            store().edit().putString("email", email.trim()).putString("otp", otp).apply();
            Log.i("KastleSDK", "One-time code for " + email.trim() + ": " + otp);
            main.post(() -> callback.onResult(SUCCESS, ""));
        }
    }

    /** Registers this device with the one-time code; the card it is issued is kept. */
    public void registerDevice(String otp, DeviceCallback callback) {
        if (!isInitialized()) {
            main.post(() -> callback.onResult(ERROR_NOT_INITIALISED, "SDK not initialised", null, null, null));
            return;
        }
        SharedPreferences store = store();
        String expected = store.getString("otp", null);
        if (expected == null || !expected.equals(otp)) {
            main.post(() -> callback.onResult(ERROR_INVALID_OTP, "The code is not valid", null, null, null));
            return;
        }
        String email = store.getString("email", "");
        String externalNumber = String.valueOf(Math.abs((long) email.hashCode()) % 1_000_000L);
        String cardId = Long.toHexString(random.nextLong());
        String virtualCard = Integer.toHexString(random.nextInt());
        store.edit().remove("otp").putString("external_number", externalNumber).putString("card_id", cardId)
                .putString("virtual_card", virtualCard).apply();
        main.post(() -> callback.onResult(SUCCESS, "", externalNumber, cardId, virtualCard));
    }

    public void checkUserStatus(StatusCallback callback) {
        int status = isInitialized() && store().contains("card_id") ? STATUS_VALID : STATUS_INVALID;
        main.post(() -> callback.onStatus(status));
    }

    public void startScanning(KSBLECallback callback) {
        scanCallback = callback;
        report();
    }

    public void stopScanning() {
        scanCallback = null;
    }

    public void refreshReaders() {
        report();
    }

    /** Opens the reader when it is in range and this device holds a card. */
    public void unlockReader(KSBLEReaderModel reader) {
        synchronized (KSSdk.class) {
            if (reader == null || !nearby.contains(reader) || !isInitialized() || !store().contains("card_id")) {
                main.post(() -> {
                    if (scanCallback != null) scanCallback.notifyState(new KSBLEReaderErrorModel(8, "Unable to unlock"));
                });
                return;
            }
            reader.setDoorOpened(true);
        }
        report();
    }

    /** Tells the scan callback about the nearest reader (strongest signal), or that none is in range. */
    private void report() {
        KSBLEReaderModel nearest = null;
        synchronized (KSSdk.class) {
            for (KSBLEReaderModel reader : nearby) {
                if (nearest == null || reader.getReaderRSSI() > nearest.getReaderRSSI()) nearest = reader;
            }
        }
        KSBLEReaderModel reader = nearest;
        main.post(() -> {
            if (scanCallback == null) return;
            if (reader == null) scanCallback.notifyState(new KSBLEReaderErrorModel(READER_NONE, "No reader in range"));
            else scanCallback.onReaderProcessUpdate(reader);
        });
    }

    public KSUserPreferenceModel getUserPreferences() {
        if (!isInitialized() || !store().contains("card_id")) return null;
        SharedPreferences store = store();
        KSUserPreferenceModel model = new KSUserPreferenceModel();
        model.setSoundEnable(store.getBoolean("sound", true));
        model.setVibrateEnable(store.getBoolean("vibrate", true));
        model.setUnlockDoorDistance(store.getInt("unlock_distance", 0));
        model.setModeOfOperation(store.getInt("mode", 0));
        model.setOfficeStartHours(store.getInt("start_hours", 9));
        model.setOfficeStartMinutes(store.getInt("start_minutes", 0));
        model.setOfficeEndHours(store.getInt("end_hours", 17));
        model.setOfficeEndMinutes(store.getInt("end_minutes", 0));
        for (String day : store.getString("working_days", "1,2,4,8,16").split(",")) {
            if (!day.isEmpty()) model.getWorkingDaysList().add(Integer.parseInt(day));
        }
        return model;
    }

    public void saveUserSettings(KSUserSettingModel settings) {
        store().edit().putBoolean("sound", settings.isSoundEnable()).putBoolean("vibrate", settings.isVibrateEnable())
                .putInt("unlock_distance", settings.getUnlockDoorDistance()).apply();
    }

    public void saveAdvanceSettings(KSAdvanceSettingModel settings) {
        StringBuilder days = new StringBuilder();
        for (Integer day : settings.getWorkingDaysList()) days.append(days.length() == 0 ? "" : ",").append(day);
        SharedPreferences.Editor editor = store().edit().putInt("mode", settings.getModeOfOperation());
        // A model without working days carries the mode alone: the office hours stay as they are.
        if (!settings.getWorkingDaysList().isEmpty()) {
            editor.putString("working_days", days.toString())
                    .putInt("start_hours", settings.getOfficeStartHours()).putInt("start_minutes", settings.getOfficeStartMinutes())
                    .putInt("end_hours", settings.getOfficeEndHours()).putInt("end_minutes", settings.getOfficeEndMinutes());
        }
        editor.apply();
    }

    /** Forgets the user, the device's card and the settings. */
    public void clear() {
        stopScanning();
        if (isInitialized()) store().edit().clear().apply();
    }
}
