package bookings

import com.google.gson.annotations.SerializedName

/** The getMyBooking answer: the user's event bookings, cancelled ones included. */
class BookingsResponse(
    @SerializedName("bookings") val bookings: List<EventBooking>? = null,
)

/** One event booking with what the list shows of its event and session. */
class EventBooking(
    @SerializedName("booking_id") val bookingId: String? = null,
    @SerializedName("event_id") val eventId: String? = null,
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("session_name") val sessionName: String? = null,
    @SerializedName("session_time") val sessionTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("timezone") val timeZone: String? = null,
    @SerializedName("booked_at") val bookedAt: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("location_available") val locationAvailable: Boolean = true,
    @SerializedName("price_text") val priceText: String? = null,
    @SerializedName("payment_status") val paymentStatus: String? = null,
    @SerializedName("payment_status_text") val paymentStatusText: String? = null,
    @SerializedName("cancelled") val cancelled: Boolean = false,
)
