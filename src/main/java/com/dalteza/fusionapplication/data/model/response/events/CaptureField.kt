package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A question a booking asks (a custom field): its id, title, kind, whether it must be answered and what answering it costs. */
class CaptureField(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("mandatory") val mandatory: Boolean = false,
    @SerializedName("cost") val cost: Double = 0.0,
    @SerializedName("options") val options: List<String>? = null,
) : Serializable
