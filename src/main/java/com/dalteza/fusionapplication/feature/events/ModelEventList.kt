package com.dalteza.fusionapplication.feature.events

import java.io.Serializable

/** A summary of one event of the list the details screen loaded: what its footer hands on. */
data class ModelEventList(
    val eventId: String?,
    val title: String?,
    val sessionIds: List<String?>,
) : Serializable
