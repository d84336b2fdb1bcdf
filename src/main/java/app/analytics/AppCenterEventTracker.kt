/*
 * Sends analytics events to App Center. Construction starts the App Center services, adding crash
 * reporting when the config asks for it, and then enables Analytics. Each track call sends one
 * event named from the category and action, with the pair arguments as string properties.
 */
package app.analytics

import android.util.Pair
import app.config.AppTrackingConfig
import app.config.TrackingConfig
import app.services.ServiceLauncher
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

open class AppCenterEventTracker private constructor(private val config: TrackingConfig) : EventTracker {

  init {
    if (config.trackCrashes)
      ServiceLauncher.start(config.application, config.appSecret, Analytics::class.java, Crashes::class.java)
    else ServiceLauncher.start(config.application, config.appSecret, Analytics::class.java)

    // Set to enable AppCenter to collect event information.


    Analytics.setEnabled(true)
  }

  override fun trackSuccess(category: String, action: String, vararg args: Pair<String, out Any>) {
    trackEvent(category, action, Pair("Successful", "True"), *args)
  }

  override fun trackFailure(category: String, action: String, vararg args: Pair<String, out Any>) {
    trackEvent(category, action, Pair("Successful", "False"), *args)
  }

  override fun trackEvent(category: String, action: String, vararg args: Pair<String, out Any>) {
    val eventName = "$category $action"
    val properties = HashMap<String, String>()
    // Keys are inserted in order, so a repeated key keeps its last value. For example, a caller's
    // "Successful" pair overrides the one that trackSuccess prepends. Category "Login" with action
    // "Submit" gives the event name "Login Submit".
    args.forEach { properties[it.first] = it.second.toString() }

    Analytics.trackEvent(eventName, properties)
  }

  companion object Factory {
    fun create(config: AppTrackingConfig) = AppCenterEventTracker(config)
  }
}
