package com.dalteza.fusionapplication.data.model.response.settings

import com.google.gson.annotations.SerializedName
import floor.Floor

/** The floors the user may choose as default, and the current default. */
class FloorsResponse {
    @SerializedName("floors")
    var floors: List<Floor>? = null

    @SerializedName("default_floor_id")
    var defaultFloorId: String? = null
}
