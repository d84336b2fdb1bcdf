/*
 * Persists the app's settings and session data in Android SharedPreferences. Most values go
 * through Gson as JSON text, flags are stored as native booleans, and a few values go to an
 * EncryptedSharedPreferences file. Public setters funnel into putJsonInStore or the boolean
 * helpers, and getters into getFromStore, which parses the text back and returns null when parsing
 * fails. The general file CBRE_GENERAL_EDITOR holds most keys, while auth, building, theme, user
 * profile, menu, tips, card, Gallagher and app UUID data each get a file of their own. Nothing is
 * cached here: every call opens its file by name from the application context.
 */
package com.dalteza.fusionapplication.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.externalrequest.NotificationStoreWrapper;
import com.dalteza.fusionapplication.feature.auth.AuthManager;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsListener;
import com.dalteza.fusionapplication.feature.dallanex.DallanexUserModel;
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import theme.ThemeModel;
import timber.log.Timber;

public class AppPreferences {
    private final static String CBRE_GENERAL_EDITOR = "CBRE_GENERAL_EDITOR";
    private final static String BUILDING_EDITOR = "BUILDING_EDITOR";
    /**
     * Public, unlike the other file names. saveAuth and getAuth keep the AuthModel JSON here under
     * the class simple name, and clearPreferences wipes it.
     */
    public final static String AUTH_EDITOR = "AUTH_EDITOR";
    private final static String THEME_EDITOR = "THEME_EDITOR";
    /**
     * Flag in the theme file. saveTheme sets it to false, and loadTheme treats a missing flag as
     * true, which turns on colour adjustment.
     */
    private final static String THEME_ADJUSTED = "THEME_ADJUSTED";
    private final static String CLIENT_ID = "clientId";
    private final static String TENANCY_PIN = "TENANCY_PIN";
    private final static String USER_IN_REGISTRATION = "USER_IN_REGISTRATION";
    private final static String CATEGORY_WARNING = "CATEGORY_WARNING";
    private final static String TIPS_PREFERENCES = "TipsPreferences";
    private final static String CARD_PREFERENCES = "CardPreferences";
    private final static String GALLAGHER_PREFERENCES = "GallagherPreferences";
    private final static String GALLAGHER_BLE_SENSITIVITY = "GALLAGHER_BLE_SENSITIVITY";
    private final static String GALLAGHER_BLE_BG = "GALLAGHER_BLE_BG";
    private final static String GALLAGHER_NFC = "GALLAGHER_NFC";
    private final static String GALLAGHER_AUTO_ACCESS = "GALLAGHER_AUTO_ACCESS";
    private final static String TSR_INTEGRATION = "tsr_integration";
    private final static String APP_UUID = "app_uuid";
    private final static String PROXY_AUTO_SCANNING = "PROXY_AUTO_SCANNING";
    private final static String COMFY_TAB_POSITION_KEY = "COMFY_TAB_POSITION_KEY";
    private final static String IS_LAST_STEP_OF_REGISTRATION = "IS_LAST_STEP_OF_REGISTRATION";
    private final static String REGISTRATION_DYNAMIC_LINK_STATUS = "REGISTRATION_DYNAMIC_LINK_STATUS";
    private final static String HTTP_MONITORING = "HTTP_MONITORING";

    /**
     * Holds the application context only, so keeping this object for a long time does not keep an
     * Activity alive.
     */
    private final Context context;

    public AppPreferences(final Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isHttpMonitoring() {
        return getBooleanFromGeneral(HTTP_MONITORING, false);
    }

    /**
     * Gson writes the string as quoted JSON, so abc is stored with surrounding quotes, and
     * getTsrIntegration parses the quotes away again.
     */
    public void setTsrIntegration(String tsr) {
        putInGeneral(TSR_INTEGRATION, tsr);
    }

    public String getTsrIntegration() {
        // The "" is fallback JSON text handed to getFromStore, not the value returned. A missing
        // key yields whatever getFromStore makes of that text, not the text itself.
        return getFromDefaultStore(TSR_INTEGRATION, String.class, "");
    }

    /**
     * A missing key gives null from getFromDefaultStore, which maps to true, while a stored JSON
     * false stays false. The method expects JSON text such as setBoolean writes.
     */
    public boolean getBooleanOrDefaultTrue(String type) {
        Boolean property = getFromDefaultStore(type, Boolean.class, null);
        if (property == null) return true;
        else return property;
    }

    public boolean isUserInRegistration() {
        return getBooleanFromGeneral(USER_IN_REGISTRATION, false);
    }

    public boolean isTenancyPin() {
        return getBooleanFromGeneral(TENANCY_PIN, false);
    }

    public void setUserInRegistration(boolean inRegistration) {
        putBooleanInGeneral(USER_IN_REGISTRATION, inRegistration);
    }

    public boolean isLastStepOfRegistration() {
        return getBooleanFromGeneral(IS_LAST_STEP_OF_REGISTRATION, false);
    }

    public void setLastStepOfRegistration(boolean lastStep) {
        putBooleanInGeneral(IS_LAST_STEP_OF_REGISTRATION, lastStep);
    }

    public boolean isRegistrationDynamicLinkStatus() {
        return getBooleanFromGeneral(REGISTRATION_DYNAMIC_LINK_STATUS, false);
    }

    public void setRegistrationDynamicLinkStatus(boolean status) {
        putBooleanInGeneral(REGISTRATION_DYNAMIC_LINK_STATUS, status);
    }

    public void setTenancyPinEnabled(boolean enabled) {
        setTenancyPin(enabled);
    }

    /**
     * Inverts its argument: setRegistrationComplete(true) stores USER_IN_REGISTRATION as false, so
     * isUserInRegistration then returns false.
     */
    public void setRegistrationComplete(boolean complete) {
        setUserInRegistration(!complete);
    }

    /**
     * Reads the same IS_LAST_STEP_OF_REGISTRATION flag as isLastStepOfRegistration.
     */
    public boolean isRegistrationProgressAdvanced() {
        return isLastStepOfRegistration();
    }

    public void setTenancyPin(boolean hasTenancyPin) {
        putBooleanInGeneral(TENANCY_PIN, hasTenancyPin);
    }

    public void setCategoryWarningShown() {
        putBooleanInGeneral(CATEGORY_WARNING, true);
    }

    public boolean isCategoryWarning() {
        return getBooleanFromGeneral(CATEGORY_WARNING, false);
    }

    /**
     * Stores the JSON text true or false rather than a native boolean. Read the value back through
     * getBooleanValue or getBooleanOrDefaultTrue, not through getBooleanFromGeneral.
     */
    public void setBoolean(String key, boolean value) {
        putInGeneral(key, value);
    }

    /**
     * Same as setBoolean, with the arguments in the opposite order.
     */
    public void setBooleanValue(boolean value, String type) {
        putInGeneral(type, value);
    }

    public void setProxyAutoScanning(boolean isAutoScanning) {
        putBooleanInGeneral(PROXY_AUTO_SCANNING, isAutoScanning);
    }

    public boolean isProxyAutoScanning() {
        // Defaults to true when the flag was never written, unlike the other general flags.
        return getBooleanFromGeneral(PROXY_AUTO_SCANNING, true);
    }

    /**
     * Returns null when the key is absent or its text does not parse, and unboxing that null
     * throws NullPointerException.
     */
    public Boolean getBooleanValue(String type) {
        return getFromDefaultStore(type, Boolean.class, null);
    }

    /**
     * Tips are keyed by action name in their own file, which clearPreferences leaves untouched, so
     * a tip marked shown stays shown afterwards.
     */
    public void setTipsShown(String action) {
        putBooleanInStore(TIPS_PREFERENCES, action, true);
    }

    public boolean isTipShown(String tip) {
        return getBooleanFromStore(TIPS_PREFERENCES, tip, false);
    }

    /**
     * Clears only these five plain files; the encrypted, app UUID, menu, tips, card and Gallagher
     * files keep their data. Each apply empties the in-memory copy at once while the disk write
     * finishes later.
     */
    public void clearPreferences() {
        getPrefs(CBRE_GENERAL_EDITOR).edit().clear().apply();
        getPrefs(BUILDING_EDITOR).edit().clear().apply();
        getPrefs(THEME_EDITOR).edit().clear().apply();
        getPrefs("UserProfile").edit().clear().apply();
        getPrefs(AUTH_EDITOR).edit().clear().apply();
    }

    public void setClientId(String clientId) {
        // Goes to the encrypted file as a raw string, not JSON. If that file cannot be opened, the
        // error is logged and nothing is saved.
        putSecureString(CLIENT_ID, clientId);
    }

    public String getClientId() {
        // Returns null when the key is absent or the encrypted file cannot be opened.
        return getSecureString(CLIENT_ID);
    }

    public void setSoftUpdate(String softUpdate) {
        putInGeneral("soft_update", softUpdate);
    }

    public String getSoftUpdate() {
        return getFromDefaultStore("soft_update", String.class, "");
    }

    public void setCardId(String cardId) {
        // Stored as JSON text in the card file, which clearPreferences does not clear.
        putJsonInStore(CARD_PREFERENCES, "cardid", cardId);
    }

    public String getCardId() {
        return getFromStore(CARD_PREFERENCES, "cardid", String.class, null);
    }

    public void saveProviderProfile(final String key, final AuthManager.ProviderProfile profile) {
        // The caller's key is used as-is in the general file, and getProviderProfile reads it back
        // with the same key.
        putJsonInStore(CBRE_GENERAL_EDITOR, key, profile);
    }

    public void saveAppUuid(String uuid) {
        // Saved in its own file under the key uuid. getAppUuid turns a missing value into an empty
        // string, and SessionManager then creates a new one.
        putJsonInStore(APP_UUID, "uuid", uuid);
    }

    public void saveUserProfile(UserModel user) {
        // The class simple name is the key: the same key hasUserProfile checks and saveUserSecure
        // uses in the encrypted file.
        String storeName = UserModel.class.getSimpleName();
        putJsonInStore("UserProfile", storeName, user);
    }

    public boolean hasUserProfile() {
        // Checks only that the key is present. A stored value that no longer parses still counts
        // as a profile, and getUserProfile then returns null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        return sharedPreferences != null &&
                sharedPreferences.contains(UserModel.class.getSimpleName());
    }

    /**
     * Removes the user profile from the encrypted store.
     */
    void removeUserProfile() {
        // The plain UserProfile file is left alone; clearUserProfile handles that one.
        removeSecure(UserModel.class.getSimpleName());
    }

    public UserModel getUserProfile() {
        String name = UserModel.class.getSimpleName();
        return getFromStore("UserProfile", name, UserModel.class, null);
    }

    public void saveAppConfiguration(AppConfiguration config) {
        putInGeneral("CONFIG", config);
    }

    public void saveAppConfigurations(ArrayList<AppConfiguration> configurations) {
        // The list is turned into JSON here and then encoded again by putInGeneral, so it is
        // stored as a quoted string. For example, an empty list becomes [] inside quotes, and
        // getAppConfigurations undoes both steps.
        putInGeneral("CONFIG_ALL", new Gson().toJson(configurations));
    }

    public ArrayList<AppConfiguration> getAppConfigurations() {
        // TypeToken keeps the ArrayList element type that Java erasure would drop, so Gson builds
        // AppConfiguration objects rather than maps.
        Type type = new TypeToken<ArrayList<AppConfiguration>>() {
        }.getType();

        // First pass: unquotes the stored text back into the list JSON.
        String json = getFromDefaultStore("CONFIG_ALL", String.class, "");

        Gson gson = new Gson();
        // Gson returns null for null input, so with nothing stored the result is null, not an
        // empty list.
        return gson.fromJson(json, type);
    }

    public AppConfiguration getAppConfiguration() {
        // CONFIG holds one configuration encoded once, unlike CONFIG_ALL, which is encoded twice.
        return getFromDefaultStore("CONFIG", AppConfiguration.class, null);
    }

    public boolean hasAppConfiguration() {
        return getAppConfiguration() != null;
    }


    public String getAppUuid() {
        String uuid = getFromStore(APP_UUID, "uuid", String.class, null);
        // Maps a missing or unparseable UUID to an empty string, the signal
        // SessionManager.getAppUuid uses to create and save a new one.
        return (uuid == null) ? "" : uuid;
    }


    public AuthManager.ProviderProfile getProviderProfile(final String slashtoken) {
        return getFromDefaultStore(slashtoken, AuthManager.ProviderProfile.class, null);
    }

    public Policies getPolicies() {
        return getFromDefaultStore(Policies.class.getSimpleName(), Policies.class, null);
    }

    void saveTheme(final ThemeModelResponseData themeData) {
        putJsonInStore(THEME_EDITOR, "ThemeModel", themeData);
        // Marking the theme as not adjusted makes loadTheme parse it without the Integer
        // serializer and skip loadFooterImages.
        putBooleanInStore(THEME_EDITOR, THEME_ADJUSTED, false);
    }

    ThemeModel loadTheme() {
        // Defaults to true, so only a theme whose flag is absent (one not written through
        // saveTheme) is loaded with adjusted colours.
        boolean adjustColors = getBooleanFromStore(THEME_EDITOR, THEME_ADJUSTED, true);
        // getString on a missing key returns null, and Gson returns null for null text, which
        // leads to the default ThemeModel below.
        String theme = getPrefs(THEME_EDITOR).getString("ThemeModel", null);

        GsonBuilder builder = new GsonBuilder();
        if (adjustColors)
            builder.registerTypeAdapter(Integer.class, (JsonSerializer<Integer>) AppPreferences::serializeInteger);

        ThemeModelResponseData data = builder.create().fromJson(theme, ThemeModelResponseData.class);

        ThemeModel loadedTheme;

        if (data == null)
            loadedTheme = new ThemeModel();
        else {
            if (adjustColors)
                data.loadFooterImages(theme);

            // Passes the same flag on, so the sheet is built with or without colour adjustment to
            // match how it was read.
            loadedTheme = data.buildDefaultSheet(context, adjustColors);
        }

        return loadedTheme;
    }

    // Writes integers as JSON strings.
    private static JsonElement serializeInteger(final Integer i, final Type type, final JsonSerializationContext jsonSerializationContext) {
        // For example, 255 comes out as the JSON string "255" instead of the number 255.
        return new JsonPrimitive(String.valueOf(i));
    }

    void saveAuth(final AuthModel authModel) {
        putJsonInStore(AUTH_EDITOR, AuthModel.class.getSimpleName(), authModel);
    }

    public AuthModel getAuth() {
        // Returns null when no auth was saved or its text no longer parses into AuthModel.
        return getFromStore(AUTH_EDITOR, AuthModel.class.getSimpleName(), AuthModel.class, null);
    }

    void saveBuilding(final BuildingDataModel building) {
        putJsonInStore(BUILDING_EDITOR, BuildingDataModel.class.getSimpleName(), building);
    }

    BuildingDataModel getBuilding() {
        return getFromStore(BUILDING_EDITOR, BuildingDataModel.class.getSimpleName(), BuildingDataModel.class, null);
    }

    void saveMenu(final List<MenuModel> menu) {
        // File and key share one name. clearPreferences does not touch this file, so the menu
        // survives it.
        putJsonInStore("APP_MENU_DATA", "APP_MENU_DATA", menu);
    }

    List<MenuModel> getMenu() {
        // Uses a Type rather than a Class because List<MenuModel> is generic; the TypeToken keeps
        // MenuModel as the element type.
        return getFromStoreByType("APP_MENU_DATA", "APP_MENU_DATA",
                new TypeToken<List<MenuModel>>() {
                }.getType(), null);
    }

    public void removeGeneral(String key) {
        // Removes the key only from the general file; a key of the same name in another file or in
        // the encrypted file stays.
        getPrefs(CBRE_GENERAL_EDITOR).edit().remove(key).apply();
    }

    public void saveSecureValue(String key, String value) {
        putSecureString(key, value);
    }

    public String getSecureValue(String key) {
        return getSecureString(key);
    }

    public <T> T getSecureValueAs(String key, Class<T> type) {
        // getSecureString returns the decrypted value, which must be JSON such as saveUserSecure
        // writes.
        String encryptedValue = getSecureString(key);

        try {
            return (StringUtils.isNotEmpty(encryptedValue))
                    ? new Gson().fromJson(encryptedValue, type)
                    : null;

        } catch (Exception e) {
            // Malformed JSON or a type mismatch is logged, and the method falls through to null.
            Timber.e(e);
        }

        return null;
    }

    public boolean hasSecureKey(String key) {
        try {
            // Any failure to open the encrypted file is logged and reported as false, the same as
            // an absent key.
            return getEncryptedPrefs().contains(key);
        } catch (Exception e) {
            Timber.e(e);
        }

        return false;
    }

    public void clearSecure() {
        try {
            // Clears only the encrypted file; the plain files keep their data.
            getEncryptedPrefs().edit().clear().apply();
        } catch (GeneralSecurityException | IOException ignored) {
            Timber.e(ignored);
        }
    }

    public void saveUserSecure(UserModel user) {
        // Gson JSON of the user, so getUserProfileSecure can parse it back through
        // getSecureValueAs.
        String data = new Gson().toJson(user);

        putSecureString(UserModel.class.getSimpleName(), data);
    }

    public UserModel getUserProfileSecure() {
        return getSecureValueAs(UserModel.class.getSimpleName(), UserModel.class);
    }

    @SuppressLint("ApplySharedPref")
    public void clearUserProfile() {
        // commit writes synchronously and returns once the disk write is done, unlike the apply
        // used elsewhere; the suppression silences the lint warning about that.
        getPrefs("UserProfile").edit().clear().commit();
    }

    public void saveResetPinState(DallanexUtils.ResetPinState resetPinState) {
        // Keyed by the class simple name in the general file, so only one state is saved at a
        // time.
        putInGeneral(DallanexUtils.ResetPinState.class.getSimpleName(), resetPinState);
    }

    public DallanexUtils.ResetPinState getResetPinState() {
        return getFromDefaultStore(DallanexUtils.ResetPinState.class.getSimpleName(), DallanexUtils.ResetPinState.class, null);
    }

    public void saveDallanexUser(DallanexUserModel dallanexUserModel) {
        putInGeneral(DallanexUserModel.class.getSimpleName(), dallanexUserModel);
    }

    public DallanexUserModel getDallanexUser() {
        return getFromDefaultStore(DallanexUserModel.class.getSimpleName(), DallanexUserModel.class, null);
    }

    public void setGallagherBleBg(int bleBgEnum) {
        // Stored as JSON text (2 becomes "2") and read back with getFromStore, not getInt.
        putJsonInStore(GALLAGHER_PREFERENCES, GALLAGHER_BLE_BG, bleBgEnum);
    }

    public int getGallagherBleBg() {
        Integer value = getFromStore(GALLAGHER_PREFERENCES, GALLAGHER_BLE_BG, Integer.class, null);
        // Returns 0 when nothing is stored or the text does not parse.
        return (value == null) ? 0 : value;
    }

    public void setGallagherBleSensitivity(double value) {
        putJsonInStore(GALLAGHER_PREFERENCES, GALLAGHER_BLE_SENSITIVITY, value);
    }

    public double getGallagherBleSensitivity() {
        Double db = getFromStore(GALLAGHER_PREFERENCES, GALLAGHER_BLE_SENSITIVITY, Double.class, null);
        // Returns 0.0 when nothing is stored or the text does not parse.
        return (db == null) ? 0.0d : db;
    }

    public void setGallagherNfc(boolean value) {
        putJsonInStore(GALLAGHER_PREFERENCES, GALLAGHER_NFC, value);
    }

    public boolean isGallagherNfc() {
        Boolean bool = getFromStore(GALLAGHER_PREFERENCES, GALLAGHER_NFC, Boolean.class, null);
        // NFC counts as on until a false has been saved.
        return (bool == null) ? true : bool;
    }

    public boolean isGallagherAutoAccess() {
        Boolean bool = getFromStore(GALLAGHER_PREFERENCES, GALLAGHER_AUTO_ACCESS, Boolean.class, null);
        // Also returns true when nothing is stored under this key.
        return (bool == null) ? true : bool;
    }


    public void saveHidSettings(HidSettingsListener value) {
        putInGeneral(HidSettingsListener.class.getSimpleName(), value);
    }

    public HidSettingsListener getHidSettings() {
        return getFromDefaultStore(HidSettingsListener.class.getSimpleName(), HidSettingsListener.class, null);
    }

    public void savePolicies(Policies policies) {
        putInGeneral(Policies.class.getSimpleName(), policies);
    }

    public void saveNotifications(NotificationStoreWrapper value) {
        putInGeneral("NOTIFICATIONS_KEY", value);
    }

    public NotificationStoreWrapper getNotifications() {
        return getFromDefaultStore("NOTIFICATIONS_KEY", NotificationStoreWrapper.class, null);
    }

    public void setComfyTabPosition(int value) {
        putInGeneral(COMFY_TAB_POSITION_KEY, value);
    }

    /**
     * Returns null, not 0, when no position was saved.
     */
    public Integer getComfyTabPosition() {
        return getFromDefaultStore(COMFY_TAB_POSITION_KEY, Integer.class, null);
    }

    /**
     * Reads from the general file; getFromStore sets the rules.
     */
    private <T> T getFromDefaultStore(String name, Class<T> type, String defaultJson) {
        return getFromStore(CBRE_GENERAL_EDITOR, name, type, defaultJson);
    }

    /**
     * Looks up the text, falls back to defaultJson when the key is missing, and parses only
     * non-empty text with a fresh Gson. getString sits outside the try, so a key written as a
     * native boolean throws ClassCastException to the caller. Parse failures inside the try are
     * logged and give null. Example: text true with Boolean.class gives true, while text abc with
     * Integer.class is logged and gives null.
     */
    private <T> T getFromStore(String store, String name, Class<T> type, String defaultJson) {
        String json = getPrefs(store).getString(name, defaultJson);
        T returnValue = null;

        try {
            if (StringUtils.isNotEmpty(json))
                returnValue = new Gson().fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
        }

        return returnValue;
    }

    /**
     * Same as getFromStore but takes a reflected Type, which generic targets such as
     * List<MenuModel> need.
     */
    private <T> T getFromStoreByType(String store, String name, Type type, String defaultJson) {
        String json = getPrefs(store).getString(name, defaultJson);
        T returnValue = null;

        try {
            if (StringUtils.isNotEmpty(json))
                returnValue = new Gson().fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
        }

        return returnValue;
    }

    private SharedPreferences getPrefs(String name) {
        // MODE_PRIVATE keeps the file private to this app. Android caches the instance per name,
        // so repeated calls return the same object.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Counterpart of putSecureString. If the encrypted file cannot be opened, the error is logged
     * and the key stays.
     */
    private void removeSecure(String name) {
        try {
            SharedPreferences.Editor editor = getEncryptedPrefs().edit();
            editor.remove(name);
            editor.apply();
        } catch (GeneralSecurityException | IOException ignored) {
            Timber.e(ignored);
        }
    }

    private void putBooleanInStore(String store, String name, boolean value) {
        // Native boolean, so the value must be read with getBooleanFromStore; reading it through
        // getFromStore throws ClassCastException.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(store, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    private boolean getBooleanFromStore(String store, String name, boolean defaultBool) {
        return context
                .getSharedPreferences(store, Context.MODE_PRIVATE)
                .getBoolean(name, defaultBool);
    }

    /**
     * General-file version of putBooleanInStore; the is… getters read these values with
     * getBooleanFromGeneral.
     */
    private void putBooleanInGeneral(String name, boolean value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(CBRE_GENERAL_EDITOR, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    private boolean getBooleanFromGeneral(String name, boolean defaultBool) {
        return context
                .getSharedPreferences(CBRE_GENERAL_EDITOR, Context.MODE_PRIVATE)
                .getBoolean(name, defaultBool);
    }

    private void putSecureString(String name, String value) {
        try {
            SharedPreferences.Editor editor = getEncryptedPrefs().edit();
            editor.putString(name, value);
            editor.apply();
        } catch (GeneralSecurityException | IOException ignored) {
            Timber.e(ignored);
        }
    }

    private String getSecureString(String key) {
        String secureString = null;

        try {
            secureString = getEncryptedPrefs().getString(key, null);
        } catch (GeneralSecurityException | IOException ignored) {
            Timber.e(ignored);
        }

        return secureString;
    }

    /**
     * Builds a new MasterKey and EncryptedSharedPreferences on each call. AES256_SIV encrypts key
     * names deterministically, so contains, getString and remove work by plain name, and values
     * use AES256_GCM.
     */
    private SharedPreferences getEncryptedPrefs() throws GeneralSecurityException, IOException {
        MasterKey.Builder builder = new MasterKey.Builder(context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

        return EncryptedSharedPreferences.create(
                context,
                "EncryptedPreferences",
                builder.build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }

    private void putInGeneral(String name, Object object) {
        putJsonInStore(CBRE_GENERAL_EDITOR, name, object);
    }

    private void putJsonInStore(String store, String name, Object object) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(store, Context.MODE_PRIVATE)
                .edit();

        // Gson writes null as the text null, which getFromStore parses back to null; for example,
        // saveAuth(null) makes getAuth return null.
        String json = new GsonBuilder().create().toJson(object);
        editor.putString(name, json);
        editor.apply();
    }
}
