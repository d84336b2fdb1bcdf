package com.dalteza.fusionapplication.utility;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/** The release log: warnings and errors go to the system log and the crash log; debug chatter is dropped. */
public class ReleaseLogTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "app" : tag, message);
        FirebaseCrashlytics.getInstance().log(message);
        if (t != null && priority >= Log.ERROR) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
