package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName

/** The cancelEvents answer: which event's session was cancelled. */
class EventCancellationResponse(
    @SerializedName("event_id") val eventID: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("booking_id") val bookingId: String? = null,
)
