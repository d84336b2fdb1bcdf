package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem
import com.google.gson.annotations.SerializedName

/** A space's availability over a month, by day of the month (1-31). */
class SpaceAvailabilityResponse(
    @SerializedName("space_id") @JvmField val spaceId: String? = null,
    @SerializedName("days") @JvmField val days: Map<Int, DailyAvailabilityModel>? = null,
)

/** One day's bookable blocks; a day outside the booking window has none. */
class DailyAvailabilityModel(
    @SerializedName("date") @JvmField val date: String? = null,
    @SerializedName("available_blocks") @JvmField val availableBlocks: Int = 0,
    @SerializedName("total_blocks") @JvmField val totalBlocks: Int = 0,
    @SerializedName("slots") @JvmField val slots: List<AvailabilitySlot>? = null,
) {
    /** The day's free blocks, labelled "start - end". */
    fun toAvailabilityItems(dateFormats: DateFormats?): List<SpaceAvailabilityItem> =
        slots.orEmpty().filter { it.available }.map { SpaceAvailabilityItem(it.startTime, it.endTime, "${it.startTime} - ${it.endTime}") }
}

/** One block of a day: its start and end (HH:mm) and whether it is free. */
class AvailabilitySlot(
    @SerializedName("start_time") @JvmField val startTime: String? = null,
    @SerializedName("end_time") @JvmField val endTime: String? = null,
    @SerializedName("available") @JvmField val available: Boolean = false,
)
