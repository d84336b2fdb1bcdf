package com.dalteza.fusionapplication.data.model.response.sharedspace

import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem
import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.prolificinteractive.materialcalendarview.CalendarDay
import decorator.DayDecorator

/** A space's availability over a month, by day of the month (1-31). */
class SpaceAvailabilityResponse(
    @SerializedName("space_id") @JvmField val spaceId: String? = null,
    @SerializedName("days") @JvmField val days: Map<Int, DailyAvailabilityModel>? = null,
) {
    /**
     * A dot for each day with blocks, keyed by CalendarDay.toString(): green when all are free,
     * amber when some are, red when none is.
     */
    fun mapToDailyEventViewModels(): HashMap<String, DayDecorator> {
        val decorators = HashMap<String, DayDecorator>()
        days.orEmpty().values.filter { it.totalBlocks > 0 }.forEach { day ->
            val parts = day.date?.split("-")?.mapNotNull { it.toIntOrNull() }
            if (parts == null || parts.size != 3) return@forEach
            val calendarDay = CalendarDay.from(parts[0], parts[1] - 1, parts[2])
            val color = when (day.availableBlocks) {
                0 -> FULL
                day.totalBlocks -> FREE
                else -> BUSY
            }
            decorators[calendarDay.toString()] = DayDecorator(calendarDay, color)
        }
        return decorators
    }

    private companion object {
        val FREE = Color.parseColor("#43A047")
        val BUSY = Color.parseColor("#FFA000")
        val FULL = Color.parseColor("#E53935")
    }
}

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
