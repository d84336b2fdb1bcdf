package com.dalteza.fusionapplication.data.model.response.payments

import com.google.gson.annotations.SerializedName

/** A payment method confirmed: the card it added. */
data class ConfirmPaymentMethodResponse(
    @SerializedName("card_id") val cardId: String? = null,
    @SerializedName("message") val message: String? = null
)
