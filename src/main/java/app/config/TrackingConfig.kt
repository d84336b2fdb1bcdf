package app.config

import android.app.Application

/** What an event tracker needs to start: the application, the analytics service's app secret, and whether crashes are tracked too. */
interface TrackingConfig {
    val application: Application
    val appSecret: String
    val trackCrashes: Boolean
}
