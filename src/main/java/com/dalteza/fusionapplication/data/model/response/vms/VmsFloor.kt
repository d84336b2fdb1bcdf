package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A floor a visitor may be given access to. */
@Parcelize
data class VmsFloor(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("label") val label: String = ""
) : Parcelable
