/*
 * Shows a space's details as a column of text rows, one per fact, filled in by bind. Each row is
 * hidden when its text is null or blank, so only the facts given take up room.
 */
package com.dalteza.fusionapplication.feature.sharedspace.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature

/**
 * A space's description block: seats, fee, description, features, booking length and cut-off,
 * and whether a booking needs approval. A blank line is hidden.
 */
class SharedSpaceDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Each call to line adds its view to this layout, so the rows appear in the order these fields
     * are declared.
     */
    private val seatsText = line()
    private val feeText = line()
    private val descriptionText = line()
    private val featuresText = line()
    private val durationText = line()
    private val cutoffText = line()
    private val approvalText = line()

    init {
        orientation = VERTICAL
    }

    private fun line() = TextView(context).also { addView(it) }

    /** Limits the description to this many lines (the browse rows keep it short). */
    fun setMaxLines(lines: Int) {
        descriptionText.maxLines = lines
        descriptionText.ellipsize = TextUtils.TruncateAt.END
    }

    fun bind(
        seats: String?, fee: String?, description: String?, features: List<SharedSpaceFeature>?,
        duration: String?, cutoff: String?, requiresApproval: Boolean,
    ) {
        show(seatsText, seats)
        show(feeText, fee)
        show(descriptionText, description)
        // Features with no name are dropped; an empty or null list gives a blank string, which
        // hides the row.
        show(featuresText, features.orEmpty().mapNotNull { it.name }.joinToString(", "))
        show(durationText, duration)
        show(cutoffText, cutoff)
        // No approval needed means no text, so the row is hidden.
        show(approvalText, if (requiresApproval) "Bookings need approval" else null)
    }

    /**
     * Same as bind, under a second name.
     */
    fun setSpaceDetails(
        seats: String?, fee: String?, description: String?, features: List<SharedSpaceFeature>?,
        duration: String?, cutoff: String?, requiresApproval: Boolean,
    ) = bind(seats, fee, description, features, duration, cutoff, requiresApproval)

    private fun show(view: TextView, text: String?) {
        view.text = text
        // GONE rather than INVISIBLE, so a hidden row leaves no gap.
        view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
