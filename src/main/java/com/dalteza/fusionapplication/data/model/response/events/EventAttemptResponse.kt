package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName

/** The attempt answer: the event whose code was scanned, the booking checked in and who booked it. */
class EventAttemptResponse(
    @SerializedName("event_id") val eventId: String? = null,
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("booking_id") val bookingId: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("customer_company") val customerCompany: String? = null,
)
