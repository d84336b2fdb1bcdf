package com.dalteza.fusionapplication.feature.sharedspace.filter

import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.SessionManager
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The spaces filter's state: the choices shown (the last applied, else today at the next half
 * hour for an hour), and turning the sheet's input into FilterSelections.
 */
class SpacesFilterViewModel(
    private val sessionManager: SessionManager,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    /** The lengths offered, in minutes. */
    val durations = listOf(30, 60, 90, 120, 180, 240, 480)

    fun initialSelections(previous: FilterSelections?, category: String?): FilterSelections {
        if (previous != null) return previous
        val now = Calendar.getInstance()
        now.add(Calendar.MINUTE, 30 - now.get(Calendar.MINUTE) % 30)
        return FilterSelections(
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.time),
            String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
            60, null, emptyList(), category?.toIntOrNull()
        )
    }

    /** Null (with the reason) when the date is not yyyy-MM-dd or the start not HH:mm. */
    fun buildSelections(
        date: String, startTime: String, durationMinutes: Int, capacity: String, features: List<Int>, category: Int?,
    ): Pair<FilterSelections?, String?> {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(date.trim()) || runCatching { dateFormat.parse(date.trim()) }.getOrNull() == null) return null to "Enter the date as yyyy-MM-dd"
        if (!Regex("([01]?\\d|2[0-3]):[0-5]\\d").matches(startTime.trim())) return null to "Enter the start time as HH:mm"
        val seats = capacity.trim().takeIf { it.isNotEmpty() }?.toIntOrNull()
        if (capacity.isNotBlank() && (seats == null || seats < 1)) return null to "Enter a number of seats"
        return FilterSelections(date.trim(), startTime.trim(), durationMinutes, seats, features, category) to null
    }
}
