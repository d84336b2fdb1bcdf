/*
 * Logs analytics events as the observed lifecycle stops and starts. On stop it logs a background
 * event and then ends the analytics session. On start it logs an open event and also reports it
 * through a separate tracking call.
 */
package com.dalteza.fusionapplication.common

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName

class ApplicationObserver(appContext: Context): LifecycleObserver {
    private val context = appContext
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        AnalyticsTracker.logEvent(context, EventName.APP_BACKGROUND.key, EventCategory.APP_SESSION.key, null, null)
        // Runs after the background event is logged, so that event is recorded before the session
        // ends.
        AnalyticsTracker.endSession(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        AnalyticsTracker.logEvent(context, EventName.APP_OPEN.key, EventCategory.APP_SESSION.key, null, null)
        AnalyticsTracker.trackEvent(context, "app_open", null)
    }
}
