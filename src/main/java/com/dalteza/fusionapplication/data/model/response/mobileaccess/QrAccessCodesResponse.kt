package com.dalteza.fusionapplication.data.model.response.mobileaccess

import com.google.gson.annotations.SerializedName

/** The user's QR access codes. */
data class QrAccessCodesResponse(
    @SerializedName("codes") val codes: List<QrAccessCode> = emptyList()
) {
    data class QrAccessCode(
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("expires") val expires: String? = null
    )
}
