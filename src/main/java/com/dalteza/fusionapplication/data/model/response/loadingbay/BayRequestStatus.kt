/*
 * Maps the server's request-state strings to enum values, and each value to a localized label from
 * string resources.
 */
package com.dalteza.fusionapplication.data.model.response.loadingbay

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.matter.uncommons.R

/** The state of a loading bay request. */
enum class BayRequestStatus(@StringRes private val label: Int) {
    @SerializedName("pending") PENDING(R.string.loading_bay_status_pending),
    @SerializedName("approved") APPROVED(R.string.loading_bay_status_approved),
    @SerializedName("declined") DECLINED(R.string.loading_bay_status_declined),
    @SerializedName("cancelled") CANCELLED(R.string.loading_bay_status_cancelled);

    /**
     * The label is resolved with the given Context at call time, so it follows the app's current
     * locale.
     */
    fun getFormattedText(context: Context): CharSequence = context.getString(label)
}
