package app.config

import android.app.Application

/** The app's tracking configuration. */
class AppTrackingConfig(
    override val application: Application,
    override val appSecret: String,
    override val trackCrashes: Boolean
) : TrackingConfig
