/*
 * Contract for recording analytics events by category and action with optional key/value pairs,
 * plus variants for successful and failed actions.
 */
package app.analytics

import android.util.Pair

interface EventTracker {

  fun trackSuccess(category: String, action: String, vararg args: Pair<String, out Any>)

  fun trackFailure(category: String, action: String, vararg args: Pair<String, out Any>)

  fun trackEvent(category: String, action: String, vararg args: Pair<String, out Any>)
}
