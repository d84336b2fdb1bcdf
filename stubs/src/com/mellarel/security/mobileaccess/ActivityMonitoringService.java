// Stand-in for the mobile-credential SDK (not served): tracks the app's activities.
package com.mellarel.security.mobileaccess;

import android.app.Activity;

import rx.Observable;

interface ActivityMonitoringService {
    Observable<Activity> applicationEnteredBackground();

    Observable<Activity> applicationEnteredForeground();

    Activity getCurrentActivity();

    boolean hasActiveActivity();

    void whenActivityExists(Runnable runnable);
}
