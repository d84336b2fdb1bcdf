package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What a loading bay request is for, with the label the server gives it. */
data class BayRequestType(
    @SerializedName("id") val id: String = "",
    @SerializedName("label") val label: String = ""
) : Serializable
