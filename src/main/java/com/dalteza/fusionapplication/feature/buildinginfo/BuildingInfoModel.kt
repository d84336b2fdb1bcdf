package com.dalteza.fusionapplication.feature.buildinginfo

import com.google.gson.annotations.SerializedName

/** The building information call's answer. */
data class BuildingInfoModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null
)
