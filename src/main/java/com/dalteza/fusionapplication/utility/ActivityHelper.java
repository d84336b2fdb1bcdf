package com.dalteza.fusionapplication.utility;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the activity that registered last (the app's current main screen), without holding it alive. */
public final class ActivityHelper {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityHelper() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
