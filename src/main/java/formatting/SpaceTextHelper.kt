package formatting

import android.content.Context
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.matter.uncommons.R

/** The spaces screens' texts: booking length and cut-off lines, and the booking confirmation. */
object SpaceTextHelper {

    /** 90 gives "1 h 30 min", 60 "1 h", 45 "45 min". */
    @JvmStatic
    fun formatMinutes(minutes: Int): String {
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0 -> "$rest min"
            rest == 0 -> "$hours h"
            else -> "$hours h $rest min"
        }
    }

    /** "Book from 30 min to 4 h", or null when the space sets no limits. */
    @JvmStatic
    fun formatBookingDuration(minimumMinutes: Int, maximumMinutes: Int, context: Context?): String? = when {
        minimumMinutes > 0 && maximumMinutes > 0 -> "Book from ${formatMinutes(minimumMinutes)} to ${formatMinutes(maximumMinutes)}"
        minimumMinutes > 0 -> "Book at least ${formatMinutes(minimumMinutes)}"
        maximumMinutes > 0 -> "Book up to ${formatMinutes(maximumMinutes)}"
        else -> null
    }

    /** "Cancel up to 1 h before the start", or null when there is no cut-off. */
    @JvmStatic
    fun formatBookingCutoff(cutoffMinutes: Int, context: Context?): String? =
        if (cutoffMinutes > 0) "Cancel up to ${formatMinutes(cutoffMinutes)} before the start" else null

    /** The confirmation screen after booking: confirmed, or waiting for approval. */
    @JvmStatic
    fun buildConfirmation(
        resources: ResourceWrapper, requiresApproval: Boolean, toolbarTitle: String?, showDismiss: Boolean,
    ): ConfirmationScreenModel = ConfirmationScreenModel(
        R.drawable.verified,
        toolbarTitle,
        resources.getString(if (requiresApproval) R.string.spaces_pending_approval else R.string.spaces_booking_confirmed),
        null,
        R.color.text_color,
        null,
        null,
        if (showDismiss) resources.getString(R.string.return_to_spaces) else null,
    )
}
