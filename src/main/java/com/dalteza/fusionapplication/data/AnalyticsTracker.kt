/*
 * Logs event names to the Crashlytics log, each prefixed with "track: ", through one shared
 * instance created lazily on the first getInstance call.
 */
package com.dalteza.fusionapplication.data

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Records which data calls ran, as crash-log breadcrumbs. */
class AnalyticsTracker private constructor() {

    fun track(event: String) {
        FirebaseCrashlytics.getInstance().log("track: $event")
    }

    companion object {
        private val tracker by lazy { AnalyticsTracker() }

        @JvmStatic
        fun getInstance(): AnalyticsTracker = tracker
    }
}
