package com.dalteza.fusionapplication.data.model.response.floorplans

import com.google.gson.annotations.SerializedName

/** A tenant floor plan: its kind, name and image. */
data class FloorPlanResponse(
    @SerializedName("type") val type: FloorPlanType? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("imageurl") val imageurl: String? = null
)
