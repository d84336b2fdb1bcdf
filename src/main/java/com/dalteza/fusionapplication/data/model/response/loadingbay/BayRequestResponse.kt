package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.google.gson.annotations.SerializedName

/** The user's loading bay requests. */
data class BayRequestResponse(
    @SerializedName("requests") val requests: List<BayRequest> = emptyList()
) {
    data class BayRequest(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("loading_bay_id") val loadingBayId: Int = 0,
        @SerializedName("loading_bay") val loadingBay: String? = null,
        @SerializedName("access_date") val date: String? = null,
        @SerializedName("start_time") val time: String? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("comments") val comments: String? = null
    )
}
