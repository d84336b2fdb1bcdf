package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalteza.fusionapplication.common.base.BuildingSource;

import theme.ThemeModel;

/** View and screen helpers shared by the app's screens. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** dp in pixels on this device's screen. */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Where the user's current building is read from. */
    public static BuildingSource buildingSource(Context context) {
        return new BuildingSource(context);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** The message in a dialog with an OK button. */
    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Colours the status bar with the theme's header colour (its main colour when none), with dark icons on a light header. */
    public static void applyStatusBarTheme(Activity activity, ThemeModel theme) {
        Integer header = theme.headerBackgroundColor;
        activity.getWindow().setStatusBarColor(header != null ? header : theme.colorMainDark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(theme.headerIsLightColor
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
