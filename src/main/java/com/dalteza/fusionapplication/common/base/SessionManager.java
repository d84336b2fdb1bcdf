/*
 * Keeps auth, building, menu, user and theme in fields, loading each from AppPreferences on first
 * read and writing each through to storage when set. A null read is not remembered, so a getter
 * keeps asking storage until a value exists or a setter supplies one. Pending auth and the ready
 * flag live only in memory. The user is looked up first in the plain profile file and then in the
 * encrypted copy.
 */
package com.dalteza.fusionapplication.common.base;

import android.content.Context;

import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.LabelsModel;
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.feature.menu.MenuModel;

import java.util.List;
import java.util.UUID;

import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsListener;
import theme.ThemeModel;

// In-memory cache over the stored preferences.
public class SessionManager {
    private final AppPreferences preferences;
    private final Context context;

    private AuthModel auth;
    /**
     * Not persisted; it is lost when this object goes away.
     */
    private AuthModel pendingAuth;
    private BuildingDataModel building;
    private List<MenuModel> menu;
    private UserModel user;
    private ThemeModel theme;
    private boolean ready = false;

    /**
     * Package-private, and builds its own AppPreferences, so the cached fields belong to this
     * instance alone.
     */
    SessionManager(final Context context) {
        this.preferences = new AppPreferences(context);
        this.context = context.getApplicationContext();
    }

    private void persistAppUuid(final String uuid) {
        preferences.saveAppUuid(uuid);
    }

    public void clearPreferences() {
        // Clears only the plain UserProfile file. The cached user and the encrypted copy remain,
        // so getUser still returns a user.
        preferences.clearUserProfile();
    }

    public void logout() {
        // Drops the cached user and both stored copies; auth, building, menu and theme stay
        // cached.
        user = null;
        preferences.clearUserProfile();
        preferences.removeUserProfile();
    }

    public List<MenuModel> getMenu() {
        if (menu == null)
            menu = preferences.getMenu();

        return menu;
    }

    public String getAppUuid() {
        String uuid = preferences.getAppUuid();

        // An empty string means no UUID was saved or it failed to parse. The new random UUID is
        // saved, so later calls return the same value.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            persistAppUuid(uuid);
        }

        return uuid;
    }

    public AuthModel getAuth() {
        if (auth == null)
            auth = preferences.getAuth();

        return auth;
    }

    public BuildingDataModel getBuilding() {
        if (building == null)
            building = preferences.getBuilding();

        return building;
    }

    public AuthModel getPendingAuth() {
        return pendingAuth;
    }

    public ThemeModel getTheme() {
        if (theme == null)
            theme = preferences.loadTheme();

        return theme;
    }

    public UserModel getUser() {
        if (user == null) {
            // The plain copy wins when present. If its text no longer parses, the result is null
            // without trying the encrypted copy.
            if (preferences.hasUserProfile())
                user = preferences.getUserProfile();
            else if (preferences.hasSecureKey(UserModel.class.getSimpleName()))
                user = preferences.getUserProfileSecure();
        }

        return user;
    }

    public boolean hasUser() {
        // Checks only the encrypted copy and reports false when that file cannot be opened;
        // hasUserStored checks the plain file instead.
        return preferences.hasSecureKey(UserModel.class.getSimpleName());
    }

    public boolean hasUserStored() {
        return preferences.hasUserProfile();
    }

    public boolean isReady() {
        return ready;
    }

    public void setMenu(List<MenuModel> menu) {
        this.menu = menu;
        preferences.saveMenu(menu);
    }

    public void setAuth(AuthModel auth) {
        this.auth = auth;
        preferences.saveAuth(auth);
    }

    public void setBuilding(BuildingDataModel building) {
        this.building = building;
        preferences.saveBuilding(building);
    }

    public void setPendingAuth(AuthModel pendingAuth) {
        this.pendingAuth = pendingAuth;
    }

    public void setTheme(ThemeModelResponseData themeData) {
        // Built with adjustColors false, matching saveTheme, which marks the stored theme as not
        // adjusted so a later loadTheme builds it the same way.
        this.theme = themeData.buildDefaultSheet(context, false);
        preferences.saveTheme(themeData);
    }

    public void setUser(UserModel user) {
        this.user = user;

        // The plain copy is refreshed only if one already exists. After logout, a new user is
        // saved to the encrypted copy alone, and getUser finds it there.
        if (preferences.hasUserProfile())
            preferences.saveUserProfile(user);

        preferences.saveUserSecure(user);
    }

    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    // The same session values under the other names that screens read them by.

    public BuildingDataModel getBuildingData() {
        // Every alias below calls the same cached getter, so all of them see what setBuilding,
        // setUser or setTheme last set.
        return getBuilding();
    }

    public BuildingDataModel getSelectedBuilding() {
        return getBuilding();
    }

    public BuildingDataModel getConfig() {
        return getBuilding();
    }

    public BuildingDataModel getSettings() {
        return getBuilding();
    }

    public BuildingDataModel getAppData() {
        return getBuilding();
    }

    public BuildingDataModel getAppConfig() {
        return getBuilding();
    }

    public BuildingDataModel getBuildingDataModel() {
        return getBuilding();
    }

    public BuildingDataModel getTenantInfo() {
        return getBuilding();
    }

    public BuildingDataModel getCurrencyInfo() {
        return getBuilding();
    }

    public BuildingDataModel getCurrencyDetails() {
        return getBuilding();
    }

    public UserModel getUserDetails() {
        return getUser();
    }

    public UserModel getUserModel() {
        return getUser();
    }

    public ThemeModel getThemeModel() {
        return getTheme();
    }

    public ThemeModel getColors() {
        return getTheme();
    }

    public ThemeModel colors() {
        return getTheme();
    }

    public ThemeModel getThemeColors() {
        return getTheme();
    }

    public LabelsModel getLabels() {
        // Builds a new LabelsModel from a string resource on each call; nothing is cached.
        return new LabelsModel(context.getString(com.matter.uncommons.R.string.global_vendors_title));
    }

    public HidSettingsListener getHidSettings() {
        // Reads from storage on each call, unlike the cached fields, and returns null when nothing
        // is stored.
        return preferences.getHidSettings();
    }

    public HidSettingsListener getHidSettingsStore() {
        return preferences.getHidSettings();
    }
}
