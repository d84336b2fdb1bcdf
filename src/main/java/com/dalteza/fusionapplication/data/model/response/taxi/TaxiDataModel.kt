package com.dalteza.fusionapplication.data.model.response.taxi

import com.google.gson.annotations.SerializedName

/** A taxi service offered to the building. */
data class TaxiDataModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("url") val url: String? = null
)
