package com.dalteza.fusionapplication.feature.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A saved payment card, as get_stripe_cards lists it. */
data class CardModel(
    @SerializedName("card_id") val cardId: String = "",
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("last4") val last4: String = "",
    @SerializedName("exp_month") val expMonth: Int? = null,
    @SerializedName("exp_year") val expYear: Int? = null
) : Serializable
