package com.dalteza.fusionapplication.data.model.response.floorplans

import com.google.gson.annotations.SerializedName

/** A tenant floor plan document. */
data class FloorPlanResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null
)
