package viewextensions

import android.view.View

/** Turns the view off for a moment after a tap, so a second tap doesn't repeat the action. */
fun View.applyDelay(millis: Long = 1000) {
    isEnabled = false
    postDelayed({ isEnabled = true }, millis)
}
