/*
 * Models one bookable space read by Gson, and converts it into the browse-row or booking-form
 * item. knownFeatures is transient, so it is never serialized. SharedSpaceResponse fills it before
 * mapping, so that featureList can attach names to feature ids. An id with no known match becomes
 * a SharedSpaceFeature carrying only that id. Both mappers share feeAndPeriod, which prices one
 * block of time from the hourly rate.
 */
package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.events.CaptureField
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceItem
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceItem
import com.google.gson.annotations.SerializedName
import java.util.Locale

/** One bookable space as the server describes it. */
class SharedSpace(
    @SerializedName("id") @JvmField val id: String? = null,
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("location") @JvmField val location: String? = null,
    @SerializedName("category") @JvmField val category: Int? = null,
    @SerializedName("description") @JvmField val description: String? = null,
    @SerializedName("images") @JvmField val images: List<String>? = null,
    @SerializedName("capacity") @JvmField val capacity: Int = 0,
    @SerializedName("features") @JvmField val features: List<Int>? = null,
    @SerializedName("hourly_rate") @JvmField val hourlyRate: Double = 0.0,
    @SerializedName("currency_symbol") @JvmField val currencySymbol: String? = null,
    @SerializedName("opens") @JvmField val opens: String? = null,
    @SerializedName("closes") @JvmField val closes: String? = null,
    /** The length of one bookable block; bookings are whole blocks. */
    @SerializedName("block_minutes") @JvmField val timeSpanInMinutes: Int = 0,
    @SerializedName("minimum_booking_minutes") @JvmField val minimumBookingMinutes: Int = 0,
    @SerializedName("maximum_booking_minutes") @JvmField val maximumBookingMinutes: Int = 0,
    @SerializedName("booking_cutoff_minutes") @JvmField val bookingCutoffMinutes: Int = 0,
    @SerializedName("booking_days_advanced") @JvmField val bookingDaysAdvanced: Int = 0,
    @SerializedName("requires_approval") @JvmField val requiresApproval: Boolean = false,
    @SerializedName("pay_now") @JvmField val payNow: Boolean = false,
    @SerializedName("pay_later") @JvmField val payLater: Boolean = false,
    @SerializedName("display_only") @JvmField val isDisplayOnly: Boolean = false,
    @SerializedName("timezone") @JvmField val timeZone: String? = null,
    @SerializedName("capture_fields") @JvmField val customFields: ArrayList<CaptureField>? = null,
    @SerializedName("privacy_policy") @JvmField val privacyPolicy: Policy? = null,
    @SerializedName("terms") @JvmField val terms: Policy? = null,
) {
    /** The features the answer that carried this space names; set by SharedSpaceResponse. */
    @Transient @JvmField var knownFeatures: List<SharedSpaceFeature>? = null

    /** This space's features with their names, in the order the space lists them. */
    fun featureList(): List<SharedSpaceFeature> =
        features.orEmpty().map { id -> knownFeatures?.firstOrNull { it.id == id } ?: SharedSpaceFeature(id) }

    /** The fee for one period of periodMinutes (the hourly rate pro rata), or "Free". */
    fun feeAndPeriod(periodMinutes: Int, currency: String?): String {
        // A rate of zero or less returns "Free" before any currency is considered.
        if (hourlyRate <= 0.0) return "Free"
        // A period of zero or less is priced as one hour.
        val minutes = if (periodMinutes > 0) periodMinutes else 60
        // The given currency wins, then currencySymbol, then an empty string. Locale.US keeps a
        // dot as the decimal separator. For example, a rate of 12.0, a 30-minute period and "$"
        // give 12.0 × 30 / 60 = "$6.00".
        val fee = String.format(Locale.US, "%s%.2f", currency ?: currencySymbol.orEmpty(), hourlyRate * minutes / 60)
        // Only a period of exactly 60 minutes reads "/ hour". For example, 30 minutes gives "$6.00
        // / 30 min".
        return if (minutes == 60) "$fee / hour" else "$fee / $minutes min"
    }

    // SharedSpaceResponse passes the space's own block length as periodMinutes, so the row shows
    // the price of one block.
    fun toBrowseSpaceItem(periodMinutes: Int, currency: String?) = BrowseSpaceItem(
        id, title, location, ImageSliderViewModel(images.orEmpty()), capacity, feeAndPeriod(periodMinutes, currency),
        description, featureList(), minimumBookingMinutes, maximumBookingMinutes, bookingCutoffMinutes,
        requiresApproval, isDisplayOnly, bookingDaysAdvanced
    )

    // Capacity is passed twice, and the minimum and maximum booking minutes are passed twice. A
    // null customFields list becomes a new empty list, and the last argument is always null.
    fun toBookSpaceItem(periodMinutes: Int, currency: String?) = BookSpaceItem(
        id, title, location, ImageSliderViewModel(images.orEmpty()), capacity, capacity, feeAndPeriod(periodMinutes, currency),
        description, featureList(), minimumBookingMinutes, maximumBookingMinutes, bookingCutoffMinutes,
        timeSpanInMinutes, minimumBookingMinutes, maximumBookingMinutes, bookingDaysAdvanced,
        requiresApproval, payNow, payLater, customFields ?: ArrayList(), privacyPolicy, terms, null
    )
}
