package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.events.CaptureField
import com.dalteza.fusionapplication.data.policy.Policy
import com.google.gson.annotations.SerializedName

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
)
