package viewextensions

import android.view.View

/** Disables the view for a moment after a tap, so a second tap doesn't send the same request again. */
fun View.applyDelay(delayMillis: Long = 1000L) {
    isEnabled = false
    postDelayed({ isEnabled = true }, delayMillis)
}
