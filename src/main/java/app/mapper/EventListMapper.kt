package app.mapper

import app.booking.BookingListItem
import app.callback.QuadConsumer
import app.callback.SixArgConsumer
import app.common.CallbackResult
import bookings.EventBooking
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import mapper.EventItemMapper

/**
 * One of the user's event bookings as a row of My events. Cancelling hands on the event's name,
 * the event and session ids and the session's time (what cancelEvents takes); opening hands on the
 * event, booking and session ids and whether the booking is cancelled.
 */
fun EventBooking.toEventListAdapterItem(
    buildingData: BuildingDataModel?,
    showCancelDialog: (eventTitle: String?, eventId: String?, sessionId: String?, sessionTime: String?) -> Unit,
    onClick: (eventId: String?, bookingId: String?, sessionId: String?, isCancelled: Boolean?, status: String?, statusText: String?) -> Unit,
): BookingListItem {
    val booking = this
    val startText = EventItemMapper.formatStartTime(sessionTime, buildingData)
    return BookingListItem(
        id = bookingId,
        location = location,
        description = sessionName,
        eventId = eventId,
        eventName = eventName,
        imageUrl = imageUrl,
        content = content,
        thumbnailUrl = imageUrl,
        locationAvailable = locationAvailable,
        imageCaption = eventName,
        tags = null,
        priceText = priceText,
        // A cancelled booking can't be cancelled again.
        showActions = !cancelled,
        eventDate = sessionTime,
        dateLabel = startText,
        bookedDateTime = EventItemMapper.formatStartTime(bookedAt, buildingData),
        timeText = startText,
        title = sessionName ?: eventName,
        cancelled = cancelled,
        priceLabel = priceText,
        isFree = priceText.equals("free", true),
        statusCode = if (cancelled) "0" else "1",
        timeFormat = buildingData?.dateFormats?.time,
        status = paymentStatus,
        statusDisplayName = paymentStatusText,
        timeRange = null,
        onCancelClick = QuadConsumer { _, _, _, _ ->
            showCancelDialog(booking.eventName, booking.eventId, booking.sessionId, booking.sessionTime)
            CallbackResult.HANDLED
        },
        onViewDetailsClick = SixArgConsumer { _, _, _, _, _, _ ->
            onClick(booking.eventId, booking.bookingId, booking.sessionId, booking.cancelled, booking.paymentStatus, booking.paymentStatusText)
            CallbackResult.HANDLED
        },
    )
}
