/*
 * Static helpers for screens: they convert units, reach the application's shared session, run work
 * only while the screen can take it, show toasts and dialogs, build links and colour views. Many
 * methods are plain aliases that forward to one implementation, so a change there reaches every
 * alias. The running helpers go through runWithContext; runOnUi and runIfConnected add a thread
 * hop or a connectivity check before it. Dialogs passed through keep are remembered in the static
 * activeDialog until they close, while the progress dialog of the unverified-user flow is held
 * apart in loadingDialog, which hideLoading closes.
 */
package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.common.base.BuildingSource;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.SessionManager;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.matter.uncommons.R;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.DialogCallback;
import theme.ThemeModel;

/** View and screen helpers shared by the app's screens. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** dp in pixels on this device's screen. */
    public static float dpToPx(float dp, Context context) {
        // Scales by the screen's density: 16 dp on a screen of density 2.0 gives 32 px. The result
        // is a float, so callers round it as they need.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Where the user's current building is read from. */
    public static BuildingSource buildingSource(Context context) {
        // A new BuildingSource is made on each call; nothing is cached here.
        return new BuildingSource(context);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** The message in a dialog with an OK button. */
    public static void showErrorDialog(Context context, String message) {
        // A null listener makes OK just close the dialog. This one isn't passed through keep, so
        // dismissActiveDialog doesn't reach it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Colours the status bar with the theme's header colour (its main colour when none), with dark icons on a light header. */
    public static void applyStatusBarTheme(Activity activity, ThemeModel theme) {
        // headerBackgroundColor is a nullable Integer; when it is null the status bar takes
        // colorMainDark.
        Integer header = theme.headerBackgroundColor;
        activity.getWindow().setStatusBarColor(header != null ? header : theme.colorMainDark);
        // The light-status-bar flag exists from API 23; on older versions only the colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The other system UI flags are read first and kept, so only the light-status-bar bit
            // is set or cleared and flags such as layout ones survive.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(theme.headerIsLightColor
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /** The dialog shown last by these helpers, until it is dismissed. */
    private static Dialog activeDialog;
    /**
     * The progress dialog of showUnverifiedUserDialog. It is held apart from activeDialog, so
     * dismissActiveDialog leaves it open and hideLoading is the helper that closes it. Being
     * static, it holds the activity it was built with until cleared.
     */
    private static Dialog loadingDialog;

    /** The app's session: user, building, menu and theme. Every name below reaches the same one. */
    public static SessionManager getCbreConfig(Context context) {
        // The application object must be the app's own Application subclass; with any other the
        // cast throws ClassCastException. Going through getApplicationContext lets any activity or
        // service context reach the one session.
        return ((CbreApplication) context.getApplicationContext()).getCbreConfig();
    }

    public static SessionManager getAppConfig(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager getAppComponent(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager getComponent(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager getInstance(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager getUserSettings(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager getUserSession(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager storage(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager appTheme(Context context) {
        return getCbreConfig(context);
    }

    public static SessionManager themeOf(Context context) {
        return getCbreConfig(context);
    }

    /**
     * True when the session holds a user.
     */
    public static boolean isUserLoggedIn(Context context) {
        return getCbreConfig(context).hasUser();
    }

    /** Ends the user's session: the cached and stored user are cleared. */
    public static void resetSession(Context context) {
        getCbreConfig(context).logout();
    }

    /** Clears the session and every stored preference. */
    public static void clearAppData(Context context) {
        // The session is ended first, then the stored preferences are wiped.
        resetSession(context);
        new AppPreferences(context).clearPreferences();
    }

    /** The menu tile with this action (or id); null when the building's menu has none. */
    public static MenuModel findMenu(Context context, String action) {
        // The list comes from the session's current menu; a null menu means no tile.
        java.util.List<MenuModel> menu = getCbreConfig(context).getMenu();
        if (menu == null) return null;
        // Tiles are checked in menu order and the first whose action or id equals the argument
        // wins. The argument must not be null, as equals is called on it.
        for (MenuModel item : menu) {
            if (action.equals(item.action) || action.equals(item.id)) return item;
        }
        return null;
    }

    public static MenuModel findMenuItem(Context context, String action) {
        return findMenu(context, action);
    }

    public static MenuModel getMenuModel(Context context, String action) {
        return findMenu(context, action);
    }

    public static boolean isMenuEnabled(Context context, String action) {
        // A feature counts as enabled exactly when its tile is in the menu; isFeatureEnabled
        // answers the same.
        return findMenu(context, action) != null;
    }

    public static boolean isFeatureEnabled(Context context, String action) {
        return isMenuEnabled(context, action);
    }

    // region running when the screen can take it

    /** Runs the action when there is a context, and it is not a finishing or destroyed activity. */
    public static void runWithContext(Context context, Runnable action) {
        // The Kotlin helper takes a function returning Unit, so the Java lambda runs the action
        // and then returns Unit.INSTANCE.
        ContextRunsKt.runOnContext(context, () -> {
            action.run();
            return kotlin.Unit.INSTANCE;
        });
    }

    public static void runWhenReady(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void runOnActivity(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void runAction(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void runWhenActive(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void whenContextReady(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void checkAndRun(Context context, Runnable action) {
        runWithContext(context, action);
    }

    public static void runOnConfirm(Context context, Runnable action) {
        runWithContext(context, action);
    }

    /** Runs the action on the main thread. */
    public static void runOnUi(Context context, Runnable action) {
        // A null context drops the action.
        if (context == null) return;
        // Already on the main thread, the action runs at once, before this returns; from any other
        // thread it is posted to the main looper and runs later, with runWithContext checking the
        // context at that moment, so an activity that finished in between skips it.
        if (Looper.myLooper() == Looper.getMainLooper()) runWithContext(context, action);
        else new Handler(Looper.getMainLooper()).post(() -> runWithContext(context, action));
    }

    public static void runOnUiThread(Context context, Runnable action) {
        runOnUi(context, action);
    }

    public static void runInBackground(Context context, Runnable action) {
        runOnUi(context, action);
    }

    /** Runs the action once the view has been laid out. */
    public static void runWhenLaidOut(View view, Runnable action) {
        if (view == null) return;
        // A view already laid out runs the action at once; otherwise it goes on the view's queue
        // and runs on a later pass of the main thread. A null view drops the action.
        if (view.isLaidOut()) action.run();
        else view.post(action);
    }

    public static boolean isNetworkConnected(Context context) {
        // A missing connectivity service counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // With no active network the capabilities are null and the answer is false.
        // NET_CAPABILITY_INTERNET says the network is meant to reach the internet, not that a
        // request has got through.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** Runs the action when the device is online; says there is no connection otherwise. */
    public static void runIfConnected(Context context, Runnable action) {
        // A null context neither runs the action nor shows a toast.
        if (context == null) return;
        // Connectivity is checked once, when called; the action then still goes through
        // runWithContext and can be skipped there.
        if (isNetworkConnected(context)) runWithContext(context, action);
        else showToast(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
    }

    public static void runWhenOnline(Context context, Runnable action) {
        runIfConnected(context, action);
    }

    public static void checkNetworkAccess(Context context, Runnable action) {
        runIfConnected(context, action);
    }

    // endregion

    // region dialogs and messages

    public static void showMessage(Context context, String message) {
        // A null context or message shows nothing.
        if (context != null && message != null) showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void showUnauthorizedMessage(Context context) {
        if (context != null) showToast(context, context.getString(R.string.unauthorized_message), Toast.LENGTH_LONG);
    }

    /**
     * Records the dialog as the active one and returns it, so each show call can wrap its
     * builder's result in keep.
     */
    private static Dialog keep(Dialog dialog) {
        activeDialog = dialog;
        // The field is cleared only when it still points at this dialog: if A is shown, then B,
        // then A is dismissed, activeDialog stays B. This listener replaces any dismiss listener
        // set earlier on the dialog.
        dialog.setOnDismissListener(d -> {
            if (activeDialog == d) activeDialog = null;
        });
        return dialog;
    }

    /** A dialog with a title, a message and one button. */
    public static void showAlertDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener onClick) {
        keep(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, onClick).show());
    }

    public static void showDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener onClick) {
        showAlertDialog(context, title, message, button, onClick);
    }

    /** A dialog whose confirm button answers the listener; the negative one only closes it. */
    public static void showDialog(Context context, String title, CharSequence message, String confirm, String negative, boolean cancelable, dialogs.DialogClickListener listener) {
        // The DialogClickListener is adapted to the platform listener and gets the dialog and the
        // button's which value.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirm, (dialog, which) -> listener.onClick(dialog, which));
        // A negative button with a null listener just closes the dialog; an empty or null label
        // leaves it out.
        if (negative != null && !negative.isEmpty()) builder.setNegativeButton(negative, null);
        keep(builder.show());
    }

    /** A dialog with a message; an empty or null button text leaves that button out. */
    public static void showAlert(Context context, String title, String message, String positive, String negative, boolean cancelable, DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        // With both labels empty or null the dialog has no button, and when cancelable is false
        // the user cannot close it.
        if (positive != null && !positive.isEmpty()) builder.setPositiveButton(positive, onPositive);
        if (negative != null && !negative.isEmpty()) builder.setNegativeButton(negative, null);
        keep(builder.show());
    }

    public static void showAlert(Context context, String message, DialogInterface.OnClickListener onPositive) {
        // No title, an OK button and no negative one; back and outside taps close it.
        showAlert(context, null, message, context.getString(R.string.common_ok), null, true, onPositive);
    }

    public static void showMessageDialog(Context context, String message, String title, String button, DialogInterface.OnClickListener onClick) {
        // Not cancelable, so only its button closes it; a null label falls back to OK.
        showAlert(context, title, message, button != null ? button : context.getString(R.string.common_ok), null, false, onClick);
    }

    public static void showNetworkErrorDialog(Context context, DialogInterface.OnClickListener onClick) {
        // The no-connection text with an OK button and no title.
        showMessageDialog(context, context.getString(R.string.no_internet_connection), null, null, onClick);
    }

    /** A dialog whose buttons answer the callback: confirm, or cancel (a blank cancel text leaves it out). */
    public static void showConfirmDialog(Context context, String title, String message, String confirm, String cancel, boolean cancelable, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirm, (dialog, which) -> callback.onConfirm(dialog, which));
        // A blank cancel label leaves out that button, so onCancel is never called; closing by
        // back when cancelable doesn't reach the callback either, as no cancel listener is set.
        if (cancel != null && !cancel.isEmpty()) builder.setNegativeButton(cancel, (dialog, which) -> callback.onCancel(dialog, which));
        keep(builder.show());
    }

    /** Asks the user to confirm, then runs the action. */
    public static void confirmAction(Context context, Runnable action) {
        // The action runs from the OK click, on the main thread; cancel only closes the dialog.
        keep(new AlertDialog.Builder(context)
                .setMessage(R.string.confirm_action_message)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> action.run())
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    /** Tells a user whose e-mail address isn't verified yet; they can have the e-mail sent again. */
    public static void showUnverifiedUserDialog(Activity activity) {
        keep(new AlertDialog.Builder(activity)
                .setMessage(R.string.unverified_user_message)
                .setPositiveButton(R.string.resend_verification_email, (dialog, which) -> {
                    // The request body carries the current user's e-mail address under "email".
                    JSONObject body = new JSONObject();
                    try {
                        // A null address leaves the key out, since JSONObject.put with a null
                        // value removes the name.
                        body.put("email", getCbreConfig(activity).getUser().emailAddress);
                    } catch (JSONException ignored) {
                    }
                    // Shown before the request goes out and made non-cancelable, so the user waits
                    // on it; the clicked dialog itself closes on the button press, which clears
                    // activeDialog through keep.
                    loadingDialog = new AlertDialog.Builder(activity).setView(new android.widget.ProgressBar(activity)).setCancelable(false).show();
                    // The reply isn't handled here; the loading dialog stays until hideLoading is
                    // called.
                    ApiRequestManager.getInstance().sendEmailValidation(activity, body);
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    public static void hideLoading() {
        // The field is cleared either way, so a second call does nothing.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    public static void dismissActiveDialog() {
        // Only a showing dialog is dismissed; the field is cleared regardless, and keep's listener
        // would clear it as well.
        if (activeDialog != null && activeDialog.isShowing()) activeDialog.dismiss();
        activeDialog = null;
    }

    // endregion

    // region links

    public static String ensureScheme(String url) {
        // Null passes through as null.
        if (url == null) return null;
        return url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") && !url.matches("^[^/:]+(\\.[^/:]*:\\d+([/?#].*)?|:\\d+[/?#].*)$") ? url : "https://" + url;
    }

    public static String formatUrl(String url) {
        return ensureScheme(url == null ? null : url.trim());
    }

    public static Uri buildMailtoUri(String email) {
        // A null address gives mailto: with no recipient; only surrounding whitespace is removed.
        return Uri.parse("mailto:" + (email == null ? "" : email.trim()));
    }

    public static Uri toMailtoUri(String email) {
        return buildMailtoUri(email);
    }

    /** A tel: uri keeping only the number's digits and a leading +. */
    public static Uri formatPhoneUri(String phone) {
        // Every character but digits and + is dropped: "+1 (23) 4-5" becomes tel:+12345. A null
        // number gives tel: with nothing after it.
        String digits = phone == null ? "" : phone.replaceAll("[^0-9+]", "");
        return Uri.parse("tel:" + digits);
    }

    /** The label, with a lock mark when the item is secured. */
    public static CharSequence formatLabel(CharSequence text, boolean isSecured) {
        // Concatenation turns the text into a String, so spans on a secured label are lost; an
        // unsecured label comes back as the same object.
        return isSecured ? text + " \uD83D\uDD12" : text;
    }

    // endregion

    // region styling

    public static ColorStateList createColorStateList(Integer color) {
        // A null colour becomes black.
        return ColorStateList.valueOf(color != null ? color : Color.BLACK);
    }

    public static int colorWithAlpha(int color, int alpha) {
        // Replaces the colour's alpha, which must lie from 0 to 255: 0xFF336699 with 128 gives
        // 0x80336699.
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static int getStatusBarHeight(Context context, Integer fallback) {
        // getIdentifier returns 0 when the platform has no such dimension; then the fallback is
        // used, or 0 when that is null.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : (fallback != null ? fallback : 0);
    }

    /** A button filled with the colour (kept as it is when there is none). */
    public static void applyButtonStyle(View button, Integer color) {
        // One colour covers every state; a null view or colour changes nothing.
        if (button != null && color != null) button.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public static void setBackgroundTint(View view, Integer color) {
        applyButtonStyle(view, color);
    }

    public static void tintBackground(View view, Integer color) {
        // mutate gives this view its own drawable state, so the tint doesn't spread to other views
        // loaded from the same resource. Views without a background are skipped.
        if (view != null && color != null && view.getBackground() != null) view.getBackground().mutate().setTint(color);
    }

    public static void setBackgroundColor(View view, Integer color) {
        if (view != null && color != null) view.setBackgroundColor(color);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) view.setPadding(left, top, right, bottom);
    }

    /** The drawable (a shape) filled, bordered and rounded as given. */
    public static void applyBackgroundStyle(Integer fillColor, Drawable background, Integer strokeColor, float strokeWidth, float radius) {
        // Any drawable other than a GradientDrawable is left untouched.
        if (!(background instanceof GradientDrawable)) return;
        GradientDrawable shape = (GradientDrawable) background.mutate();
        if (fillColor != null) shape.setColor(fillColor);
        // The stroke width is cut to whole pixels (1.8 becomes 1) and set only with a stroke
        // colour. The radius is set every time, so 0 squares the corners.
        if (strokeColor != null) shape.setStroke((int) strokeWidth, strokeColor);
        shape.setCornerRadius(radius);
    }

    public static void applySpinnerStyle(Integer fillColor, Drawable background, Integer strokeColor, float strokeWidth, float radius) {
        applyBackgroundStyle(fillColor, background, strokeColor, strokeWidth, radius);
    }

    public static void applyCardStyle(Integer fillColor, Drawable background, Integer strokeColor, float radius, float strokeWidth) {
        // This takes radius before strokeWidth and swaps them into applyBackgroundStyle's order;
        // callers of the two must keep the orders apart.
        applyBackgroundStyle(fillColor, background, strokeColor, strokeWidth, radius);
    }

    public static void setCardStyle(Integer fillColor, View view, Integer strokeColor, float radius, float strokeWidth) {
        // Works on the view's current background; a view whose background isn't a GradientDrawable
        // is unchanged.
        if (view != null) applyCardStyle(fillColor, view.getBackground(), strokeColor, radius, strokeWidth);
    }

    public static void setDrawableColor(Drawable drawable, Integer color, float strokeWidth) {
        // Only a GradientDrawable with a non-null colour is recoloured, after mutate.
        if (drawable instanceof GradientDrawable && color != null) ((GradientDrawable) drawable.mutate()).setColor(color);
    }

    public static void setDrawableTint(Drawable drawable, Integer color, float[] cornerRadii) {
        if (!(drawable instanceof GradientDrawable) || color == null) return;
        GradientDrawable shape = (GradientDrawable) drawable.mutate();
        shape.setColor(color);
        // The array holds eight values, an x and a y radius for each corner from top left
        // clockwise; null keeps the current corners.
        if (cornerRadii != null) shape.setCornerRadii(cornerRadii);
    }

    public static Drawable applyCornerRadii(Drawable drawable, Integer color, float[] radii) {
        setDrawableTint(drawable, color, radii);
        return drawable;
    }

    public static Drawable applyCornerRadius(Drawable drawable, Integer color, float radius) {
        // The one radius goes to both axes of all four corners.
        return applyCornerRadii(drawable, color, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public static void tintDrawable(Drawable drawable, Integer color, float strokeWidth) {
        setDrawableColor(drawable, color, strokeWidth);
    }

    /** Tints the app's drawable with the theme's primary colour and returns it. */
    public static Drawable tintDrawable(int drawableId, Context context, ThemeModel theme) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // A null theme returns the drawable untinted.
        if (drawable != null && theme != null) drawable.setTint(theme.primaryColor);
        return drawable;
    }

    public static void applyIcon(int drawableId, Context context, ThemeModel theme) {
        tintDrawable(drawableId, context, theme);
    }

    public static void applyIconTheme(int drawableId, Context context, ThemeModel theme) {
        tintDrawable(drawableId, context, theme);
    }

    public static Drawable setDrawableRight(int drawableId, Context context, ThemeModel theme) {
        return tintDrawable(drawableId, context, theme);
    }

    /** Links in the text of the view (and of its children) in the theme's primary colour. */
    public static void applyTheme(View view, ThemeModel theme) {
        // Walks the tree depth first: each TextView gets the link colour, and each ViewGroup
        // passes the call on to its children.
        if (view == null || theme == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setLinkTextColor(theme.primaryColor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyTheme(group.getChildAt(i), theme);
        }
    }

    public static void applyRadioButtonStyle(android.widget.CompoundButton button, ThemeModel theme) {
        // Colours the button's mark the same in every state; a null button or theme changes
        // nothing.
        if (button != null && theme != null) button.setButtonTintList(ColorStateList.valueOf(theme.primaryColor));
    }

    // endregion
}
