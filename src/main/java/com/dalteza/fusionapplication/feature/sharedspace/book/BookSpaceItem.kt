package com.dalteza.fusionapplication.feature.sharedspace.book

import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel
import com.dalteza.fusionapplication.data.model.response.events.CaptureField
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import com.dalteza.fusionapplication.data.policy.Policy

/** A space as the booking screen shows it: its description, the form's limits, custom fields and policies. */
class BookSpaceItem(
    @JvmField val spaceId: String?,
    @JvmField val title: String?,
    @JvmField val location: String?,
    @JvmField val imageSlider: ImageSliderViewModel,
    @JvmField val seats: Int,
    @JvmField val seatsCapacity: Int,
    @JvmField val feeAndPeriod: String,
    @JvmField val description: String?,
    @JvmField val features: List<SharedSpaceFeature>,
    @JvmField val minimumBookingMinutes: Int,
    @JvmField val maximumBookingMinutes: Int,
    @JvmField val bookingCutoffMinutes: Int,
    /** The length of one bookable block, in minutes. */
    @JvmField val blockInMinute: Int,
    @JvmField val minBookingDuration: Int,
    @JvmField val maxBookingDuration: Int,
    @JvmField val bookingDaysAdvanced: Int,
    @JvmField val doesRequireApproval: Boolean,
    @JvmField val payNow: Boolean,
    @JvmField val payLater: Boolean,
    @JvmField val customFields: ArrayList<CaptureField>,
    @JvmField val privacyPolicy: Policy?,
    @JvmField val terms: Policy?,
    @JvmField val discountExpiryInfo: String?,
)
