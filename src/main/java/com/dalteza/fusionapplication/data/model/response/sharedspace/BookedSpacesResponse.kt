/*
 * Reads the user's space bookings from JSON and converts each one into the list-row model the
 * booking screens use. Each BookedSpace derives its approval state from the raw status string. It
 * splits its created timestamp into separate date and time parts, and flattens its answered
 * capture fields into completed custom fields. Null lists are treated as empty throughout the
 * conversion.
 */
package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem
import com.google.gson.annotations.SerializedName

/** The getBookedSpaces answer: the user's space bookings, cancelled ones included. */
class BookedSpacesResponse(
    @SerializedName("bookings") @JvmField val bookings: List<BookedSpace>? = null,
) {
    /** The bookings as the lists show them, in the server's order. */
    fun mapToBookedSpaceItemList(): List<BookedSpaceItem> = bookings.orEmpty().map { it.toBookedSpaceItem() }
}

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
    /**
     * SpaceApprovalStatus.from falls back to PENDING for a null status or any unrecognized status.
     */
    fun approvalStatus(): SpaceApprovalStatus = SpaceApprovalStatus.from(status)

    /** created is "yyyy-MM-dd HH:mm:ss": its date and its HH:mm are shown apart. */
    fun toBookedSpaceItem(): BookedSpaceItem {
        // A null created becomes "" and splits to [""], so the date part is empty and the time
        // part is null. A value with no space gives only a date part.
        val createdParts = created.orEmpty().split(" ")
        // Images, location and capture fields default to empty. The flag passed is the inverse of
        // cancellable, and the final flag is true only for APPROVED. A time part of "14:30:00" is
        // trimmed to "14:30". Each answered field keeps only its title and value, with the other
        // CompletedCustomField and CustomField parts left null.
        return BookedSpaceItem(
            bookId, spaceId, title, ImageSliderViewModel(images.orEmpty()), seats, location.orEmpty(),
            date, "$date ${startTime.orEmpty()}", createdParts.getOrNull(0), createdParts.getOrNull(1)?.take(5),
            !cancellable, bookingCutoffMinutes, approvalStatus(), startTime, duration,
            ArrayList(captureFields.orEmpty().map { CompletedCustomField(CustomField(it.title.orEmpty(), null), it.value, null, null) }),
            approvalStatus() == SpaceApprovalStatus.APPROVED
        )
    }
}

/** A custom field's answer on a booking. */
class AnsweredField(
    @SerializedName("id") @JvmField val id: String? = null,
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("value") @JvmField val value: String? = null,
)
