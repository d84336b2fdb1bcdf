package com.dalteza.fusionapplication.data.model.response.payments

import com.google.gson.annotations.SerializedName

/** A payment method set-up: its id and the client secret the card form needs. */
data class SetupPaymentResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("client_secret") val clientSecret: String? = null
)
