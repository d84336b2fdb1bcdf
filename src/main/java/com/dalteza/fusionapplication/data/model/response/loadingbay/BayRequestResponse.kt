package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.google.gson.annotations.SerializedName

/** The user's loading bay requests. */
data class BayRequestResponse(
    @SerializedName("requests") val requests: List<BayRequest> = emptyList()
)
