package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The building's visitor settings: its name and picture, the visitor terms, and the floors to invite to. */
@Parcelize
data class VisitorSettings(
    @SerializedName("buildingName") val buildingName: String = "",
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("terms") val terms: String? = null,
    @SerializedName("floors") val floors: List<VmsFloor> = emptyList()
) : Parcelable
