/*
 * Stores the most recent action string in private preferences, through one instance per process.
 */
package com.dalteza.fusionapplication.externalrequest;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the last action the user opened from the bottom bar (concierge, a custom action ...). */
public class ExternalRequestManager {

    private static ExternalRequestManager instance;
    private final SharedPreferences preferences;

    private ExternalRequestManager(Context context) {
        // The application context is kept so the single instance never holds the Activity that
        // first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("external_requests", Context.MODE_PRIVATE);
    }

    public static synchronized ExternalRequestManager getInstance(Context context) {
        if (instance == null) instance = new ExternalRequestManager(context);
        return instance;
    }

    public void recordAction(String action) {
        // apply writes in the background, and each call replaces the previous action.
        preferences.edit().putString("last_action", action).apply();
    }
}
