package com.dalteza.fusionapplication.feature.sharedspace.browsespace

import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature

/** One row of the browse list: a space as its description and buttons show it. */
class BrowseSpaceItem(
    @JvmField val spaceId: String?,
    @JvmField val title: String?,
    @JvmField val location: String?,
    @JvmField val imageSlider: ImageSliderViewModel,
    @JvmField val seats: Int,
    @JvmField val feeAndPeriod: String,
    @JvmField val description: String?,
    @JvmField val features: List<SharedSpaceFeature>,
    @JvmField val minimumBookingMinutes: Int,
    @JvmField val maximumBookingMinutes: Int,
    @JvmField val bookingCutoffMinutes: Int,
    @JvmField val doesRequireApproval: Boolean,
    @JvmField val isDisplayOnly: Boolean,
    @JvmField val bookingDaysAdvanced: Int,
)
