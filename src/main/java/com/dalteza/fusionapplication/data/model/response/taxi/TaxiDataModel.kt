package com.dalteza.fusionapplication.data.model.response.taxi

import com.google.gson.annotations.SerializedName

/**
 * A taxi stand near the building: its live state (status, and the colour the server gives its queue),
 * the counts to show, and the address of its live camera view. timestamp is in milliseconds, 0 when
 * unknown.
 */
data class TaxiDataModel(
    @SerializedName("markerId") val markerId: String = "",
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("color") val color: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("address") val address: String = "",
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("taxiCountDescription") val taxiCountDescription: String = "",
    @SerializedName("peopleCountDescription") val peopleCountDescription: String = "",
    @SerializedName("streamUrl") val streamUrl: String = ""
)
