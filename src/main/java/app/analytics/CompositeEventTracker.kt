/*
 * Passes each tracking call on to every tracker added through addTracker, in the order they were
 * added; before any tracker is added, calls do nothing.
 */
package app.analytics

import android.util.Pair

open class CompositeEventTracker : EventTracker {

  private var trackers: MutableList<EventTracker> = arrayListOf()

  override fun trackSuccess(category: String, action: String, vararg args: Pair<String, out Any>) {
    for (tracker in trackers) {
      // The vararg is spread again so each tracker receives the same pairs as separate arguments.
      tracker.trackSuccess(category, action, *args)
    }
  }

  override fun trackFailure(category: String, action: String, vararg args: Pair<String, out Any>) {
    for (tracker in trackers) {
      tracker.trackFailure(category, action, *args)
    }
  }

  override fun trackEvent(category: String, action: String, vararg args: Pair<String, out Any>) {
    for (tracker in trackers) {
      tracker.trackEvent(category, action, *args)
    }
  }

  fun addTracker(eventTracker: EventTracker) {
    trackers.add(eventTracker)
  }
}
