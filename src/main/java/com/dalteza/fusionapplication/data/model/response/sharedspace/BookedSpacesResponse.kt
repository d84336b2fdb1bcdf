package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.google.gson.annotations.SerializedName

/** The getBookedSpaces answer: the user's space bookings, cancelled ones included. */
class BookedSpacesResponse(
    @SerializedName("bookings") @JvmField val bookings: List<BookedSpace>? = null,
)

/** One space booking with what the lists show of its space. */
class BookedSpace(
    @SerializedName("book_id") @JvmField val bookId: String? = null,
    @SerializedName("space_id") @JvmField val spaceId: String? = null,
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("location") @JvmField val location: String? = null,
    @SerializedName("images") @JvmField val images: List<String>? = null,
    @SerializedName("date") @JvmField val date: String? = null,
    @SerializedName("start_time") @JvmField val startTime: String? = null,
    @SerializedName("duration") @JvmField val duration: Int = 0,
    @SerializedName("attendees") @JvmField val attendees: Int = 0,
    @SerializedName("seats") @JvmField val seats: Int = 0,
    @SerializedName("status") @JvmField val status: String? = null,
    @SerializedName("created") @JvmField val created: String? = null,
    @SerializedName("cost") @JvmField val cost: Double = 0.0,
    @SerializedName("booking_cutoff_minutes") @JvmField val bookingCutoffMinutes: Int = 0,
    @SerializedName("cancellable") @JvmField val cancellable: Boolean = false,
    @SerializedName("capture_fields") @JvmField val captureFields: List<AnsweredField>? = null,
) {
    fun approvalStatus(): SpaceApprovalStatus = SpaceApprovalStatus.from(status)
}

/** A custom field's answer on a booking. */
class AnsweredField(
    @SerializedName("id") @JvmField val id: String? = null,
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("value") @JvmField val value: String? = null,
)
