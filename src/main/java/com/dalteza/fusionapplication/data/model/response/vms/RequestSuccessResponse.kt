package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

/** An invitation made or cancelled: its id. */
data class RequestSuccessResponse(
    @SerializedName("id") val id: String = ""
)
