package com.dalteza.fusionapplication.common.base;

import android.app.Application;
import android.content.Context;

/** Holds the application context for code that has no other way to it. CbreApplication creates it at start. */
public final class AppContextHolder {

    private static AppContextHolder instance;

    private final Context appContext;

    public AppContextHolder(Application application) {
        appContext = application.getApplicationContext();
        instance = this;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return getAppContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
