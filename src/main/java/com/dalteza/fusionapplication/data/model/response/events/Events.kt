package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName

/** The getEvents answer: the events of a category, or the one event asked for. */
class Events(
    @SerializedName("events") val eventDetails: List<EventDetails>? = null,
)
