package mapper

import app.text.localizeAmPm
import app.text.parseDate
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.matter.uncommons.R
import viewmodel.EventViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/** Turns the events of getEvents into the list's rows, the details screen's summaries and the dates they show. */
object EventItemMapper {

    private const val DISPLAY_PATTERN = "EEE, dd MMM, h:mm a"

    /** One row of the events list; a tap hands the event's id to [onClick]. */
    @JvmStatic
    fun map(
        details: EventDetails,
        resourceProvider: ResourceProvider,
        buildingData: BuildingDataModel?,
        onClick: (String?) -> Unit,
    ): EventViewModel {
        val sessions = details.sessions().orEmpty()
        // The next session still to come is the one the row dates; without one, the first.
        val shown = sessions.firstOrNull { !it.isCancelled && it.isAvailable } ?: sessions.firstOrNull()
        val booked = sessions.any { it.bookingType() == "1" && !it.isCancelled }
        return EventViewModel(
            eventId = details.id,
            title = details.title(),
            location = if (details.isVirtual()) details.venueName() else details.venueAddress() ?: details.location,
            imageUrl = details.imageUrl(),
            description = shown?.timeText(),
            costLabel = details.priceLabel(),
            dateText = formatStartTime(shown?.startTime, buildingData),
            bookedText = if (booked) resourceProvider.getString(R.string.common_booking_confirmed) else null,
            sessions = sessions.map { EventViewModel.Session(it.sessionId(), it.isCancelled, it.bookingType()) },
            onClick = onClick,
        )
    }

    @JvmStatic
    fun toModelEventList(details: EventDetails): ModelEventList =
        ModelEventList(details.id, details.title(), details.sessions().orEmpty().map { it.sessionId() })

    /** When a session's bookings open, in the building's time format. */
    @JvmStatic
    fun formatOpeningTime(openTime: String, buildingData: BuildingDataModel?): String? =
        formatStartTime(openTime, buildingData)

    /** A server time ("yyyy-MM-dd HH:mm:ss") as the app shows it, am/pm as the building writes it; null when it can't be read. */
    @JvmStatic
    fun formatStartTime(startTime: String?, buildingData: BuildingDataModel?): String? {
        val date = startTime?.takeIf { it.isNotBlank() }?.parseDate() ?: return null
        val output = SimpleDateFormat(DISPLAY_PATTERN, Locale.getDefault())
        buildingData?.dateFormats?.let { output.localizeAmPm(it) }
        return output.format(date)
    }
}
