package com.dalteza.fusionapplication.data.model.response.floorplans

import com.google.gson.annotations.SerializedName

/** The kind of a floor plan; kinds the app does not know parse as null. */
enum class FloorPlanType {
    @SerializedName("default") DEFAULT
}
