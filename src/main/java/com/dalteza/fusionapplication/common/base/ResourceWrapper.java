/*
 * A single shared instance reads strings, plurals and colours through the application context,
 * which it takes from AppContextHolder on every call. It keeps no context of its own, so it only
 * works once that holder has been created. getInstance and resources return the same object, and
 * getFormattedString is just getString.
 */
package com.dalteza.fusionapplication.common.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The app's resources for screens and dialogs, read through the application context CbreApplication holds. */
public final class ResourceWrapper implements ResourceProvider {

    private static final ResourceWrapper INSTANCE = new ResourceWrapper();

    private ResourceWrapper() {
    }

    public static ResourceWrapper getInstance() {
        return INSTANCE;
    }

    public static ResourceWrapper resources() {
        return INSTANCE;
    }

    @Override
    public String getFormattedString(int resourceId, Object... formatArgs) {
        return getString(resourceId, formatArgs);
    }

    @Override
    public String getString(int resourceId, Object... formatArgs) {
        // With no arguments (null or empty), the plain getString is used, so the text is not run
        // through the formatter.
        return formatArgs == null || formatArgs.length == 0
                ? context().getString(resourceId)
                : context().getString(resourceId, formatArgs);
    }

    public String getQuantityString(int resourceId, int quantity, Object... formatArgs) {
        return context().getResources().getQuantityString(resourceId, quantity, formatArgs);
    }

    public int getColor(int resourceId) {
        return ContextCompat.getColor(context(), resourceId);
    }

    private Context context() {
        return AppContextHolder.getInstance().getAppContext();
    }
}
