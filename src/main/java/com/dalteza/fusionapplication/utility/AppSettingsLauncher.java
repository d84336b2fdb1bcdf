package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.widget.Toast;

import com.dalteza.fusionapplication.common.base.AppContextHolder;
import com.dalteza.fusionapplication.common.base.SessionManager;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;

import org.json.JSONObject;

/** App-wide settings: the host configuration in force, and the errors every request shares. */
public final class AppSettingsLauncher {

    private AppSettingsLauncher() {
    }

    /** Points every request at the configuration's host: the site base, and its "api/" for actions. */
    public static void applyConfiguration(AppConfiguration configuration) {
        if (configuration == null || !StringUtils.isNotEmpty(configuration.baseUrl)) return;
        String base = configuration.baseUrl.endsWith("/") ? configuration.baseUrl : configuration.baseUrl + "/";
        AppConsts.BASE_URL = base;
        AppConsts.API_URL = base + "api/";
        AppConsts.BASE_URL_API = AppConsts.API_URL;
    }

    /**
     * True when a raw answer is an error every screen treats alike: the server no longer accepts
     * the user's auth token (statusCode 401). Its message is shown here and the answer goes no
     * further. Other answers, errors included, are left to their screens.
     */
    public static boolean isErrorHandled(Context context, Object response) {
        if (!(response instanceof JSONObject)) return false;
        JSONObject answer = (JSONObject) response;
        if (!"error".equals(answer.optString("status")) || answer.optInt("statusCode") != 401) return false;
        Toast.makeText(context, answer.optString("message", answer.optString("errorMessage")), Toast.LENGTH_LONG).show();
        return true;
    }

    /** The app's version (its version name), or "0" while no application context is held. */
    public static String getApiVersion() {
        AppContextHolder holder = AppContextHolder.getInstance();
        if (holder == null) return "0";
        try {
            Context context = holder.getAppContext();
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "0" : version;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** The messaging token goes to the server once there is a signed-in user (one with an auth token) for it to belong to. */
    public static boolean shouldSendFirebaseToken(SessionManager session) {
        UserModel user = session.getUser();
        return user != null && StringUtils.hasText(user.authToken);
    }

    /**
     * A session's wall-clock time, read in the device's time zone, as the instant it is in the
     * session's own time zone ({@code timeZoneId}); unchanged without a zone.
     */
    public static long convertTime(long deviceMillis, String timeZoneId) {
        if (!StringUtils.hasText(timeZoneId)) return deviceMillis;
        java.util.TimeZone device = java.util.TimeZone.getDefault();
        java.util.TimeZone session = java.util.TimeZone.getTimeZone(timeZoneId);
        return deviceMillis + device.getOffset(deviceMillis) - session.getOffset(deviceMillis);
    }

    /** Whether the user is signed in (holds an auth token): what the banners' links and videos need. */
    public static boolean isUserAuthorized(UserModel user) {
        return user != null && StringUtils.hasText(user.authToken);
    }

    /** Opens the calendar app's new-event screen filled with the event; nothing happens without a calendar app. */
    public static void addEventToCalendar(Context context, String title, String description, String location,
                                          long startMillis, long endMillis) {
        if (context == null) return;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_INSERT)
                .setData(android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(android.provider.CalendarContract.Events.TITLE, title)
                .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, description)
                .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, location);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(context, com.matter.uncommons.R.string.generic_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens this app's page of the system settings (where the user updates or changes the app). */
    public static void openAppSettings(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The theme's font family name; null keeps the system font. */
    public static String getFontFamily(Context context, theme.ThemeModel theme) {
        return theme == null ? null : theme.fontName;
    }

    /** The weight asked for (regular, semi_bold ...); bold when the current style is bold and none is given. */
    public static String getFontWeight(android.content.res.Resources resources, String weight, int style) {
        if (weight != null && !weight.isEmpty()) return weight;
        return (style & android.graphics.Typeface.BOLD) != 0 ? "bold" : resources.getString(com.matter.uncommons.R.string.regular);
    }

    /** The walk-through colours on the button (its text in upper case unless the style says normal). */
    public static void applyWalkThrough(android.widget.Button button, theme.ThemeModel theme, String walkThroughStyle) {
        if (theme.walkThroughButtonColor != null) {
            button.setBackgroundTintList(android.content.res.ColorStateList.valueOf(theme.walkThroughButtonColor));
        }
        if (theme.walkThroughButtonTextColor != null) button.setTextColor(theme.walkThroughButtonTextColor);
        button.setAllCaps(!"normal".equalsIgnoreCase(walkThroughStyle));
    }

    /** Whether the user has confirmed their e-mail address. */
    public static boolean isUserVerified(UserModel user) {
        return user != null && ("true".equalsIgnoreCase(user.isEmailValidated) || "1".equals(user.isEmailValidated));
    }

    /**
     * The menu entry for the action whose params carry this category; without such an entry, the
     * one at index among the action's entries; null when there is none.
     */
    public static com.dalteza.fusionapplication.feature.menu.MenuModel findMenuByCategory(String action, String category, int index,
            java.util.List<com.dalteza.fusionapplication.feature.menu.MenuModel> menus) {
        java.util.List<com.dalteza.fusionapplication.feature.menu.MenuModel> matches = new java.util.ArrayList<>();
        if (menus == null) return null;
        for (com.dalteza.fusionapplication.feature.menu.MenuModel menu : menus) {
            if (!action.equals(menu.action)) continue;
            if (category != null && menu.params != null && category.equals(menu.params.category)) return menu;
            matches.add(menu);
        }
        return index >= 0 && index < matches.size() ? matches.get(index) : null;
    }

    /** Whether the concierge entry for this category hides its second tab (the user's requests). */
    public static boolean shouldHideSecondTab(String category, java.util.List<com.dalteza.fusionapplication.feature.menu.MenuModel> menus) {
        com.dalteza.fusionapplication.feature.menu.MenuModel menu = findMenuByCategory("concierge", category, 0, menus);
        return menu != null && menu.params != null && menu.params.hideSecondtab;
    }

    /** Whether the app was opened by a link (it carries a uri). */
    public static boolean isExternalRequest(android.content.Intent intent) {
        return intent != null && intent.getData() != null;
    }

    /** Opens the main screen with the link's uri, in place of the splash screen. */
    public static void handleExternalRequest(android.app.Activity activity, android.content.Intent intent) {
        activity.startActivity(new android.content.Intent(activity, com.dalteza.fusionapplication.common.MainActivity.class).setData(intent.getData()));
        activity.finish();
    }

    /** Whether the session holds what the app needs to start without the server: building, theme and user. */
    public static boolean hasOfflineData(SessionManager session) {
        return session.getBuilding() != null && session.getTheme() != null && session.hasUserStored();
    }

    /** The user's details as the building data gives them, kept in the session. */
    public static void saveUserDetails(SessionManager session, String firstName, String lastName, String mobileNumber,
            String email, boolean canToggleBuilding) {
        UserModel user = session.getUser() != null ? session.getUser() : new UserModel();
        user.firstName = firstName;
        user.lastName = lastName;
        user.mobileNumber = mobileNumber;
        user.emailAddress = email;
        session.setUser(user);
    }

    /** Keeps the building data in the app's session. */
    public static void updateBuildingData(com.dalteza.fusionapplication.data.model.BuildingDataModel model) {
        com.dalteza.fusionapplication.utility.ViewUtils.getCbreConfig(AppContextHolder.getInstance().getAppContext()).setBuilding(model);
    }

    /** Offers the menu's entries as the launcher's shortcuts, each opening schema://menu/<action>. */
    public static void setupMenus(java.util.List<com.dalteza.fusionapplication.feature.menu.MenuModel> menus, Context context, String schema,
            theme.ThemeModel theme) {
        java.util.List<androidx.core.content.pm.ShortcutInfoCompat> shortcuts = new java.util.ArrayList<>();
        for (com.dalteza.fusionapplication.feature.menu.MenuModel menu : menus) {
            if (shortcuts.size() == androidx.core.content.pm.ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)) break;
            if (menu.action == null || menu.title == null || menu.title.isEmpty()) continue;
            shortcuts.add(new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, menu.action)
                    .setShortLabel(menu.title)
                    .setIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(schema + "://menu/" + menu.action)))
                    .build());
        }
        androidx.core.content.pm.ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
    }
}
