package com.dalteza.fusionapplication.data.model.response.concierge

import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.matter.uncommons.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/** One of the user's concierge requests (getRequests): the service, its status and date, the answers and a loan's QR code. */
data class ConciergeRequest(
    val id: Int = 0,
    val service: ConciergeRequestService = ConciergeRequestService(),
    val status: String = "",
    val requestDate: String? = null,
    val completedFields: List<CompletedCustomField> = emptyList(),
    val qrCode: String? = null,
) : Serializable {

    /** The status's colour: completed and approved in green, cancelled and rejected in red, the rest pending. */
    fun statusColour(resources: ResourceProvider): Int = ResourceWrapper.getInstance().getColor(
        when (status.lowercase(Locale.ROOT)) {
            "completed", "approved" -> R.color.status_complete
            "cancelled", "rejected", "declined" -> R.color.red_warning
            else -> R.color.order_pending
        }
    )

    /** The request date in the building's date format, or as the server sent it when it can't be read. */
    fun formattedRequestDate(resources: ResourceProvider, dateFormats: DateFormats?): String {
        val date = requestDate ?: return ""
        val parsed = runCatching { SimpleDateFormat(SERVER_DATE, Locale.US).parse(date) }.getOrNull() ?: return date
        val pattern = dateFormats?.date ?: DISPLAY_DATE
        return runCatching { SimpleDateFormat(pattern, Locale.getDefault()).format(parsed) }.getOrDefault(date)
    }

    fun formattedId(resources: ResourceProvider): String = resources.getString(R.string.concierge_request_id, id)

    companion object {
        private const val SERVER_DATE = "yyyy-MM-dd HH:mm:ss"
        private const val DISPLAY_DATE = "d MMM yyyy"
    }
}

data class ConciergeRequestService(
    val id: String = "",
    val name: String = "",
    val imageUrl: String? = null,
    val imageAlignTop: Boolean = false,
    val type: String? = null,
) : Serializable

/** getRequests: the user's requests, newest first. */
data class ConciergeRequestsResponse(
    val requests: List<ConciergeRequest> = emptyList(),
)
