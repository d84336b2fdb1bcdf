package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.google.gson.annotations.SerializedName

/** A loading bay booking made: the new request's id. */
data class BookingResponse(
    @SerializedName("request_id") val requestId: Int = 0,
    @SerializedName("message") val message: String? = null
)
