package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName

/**
 * The bookEvents answer. A card payment that needs the cardholder's confirmation also carries the
 * payment's client secret, the publishable key and the connected account.
 */
class BookEventResponse(
    @SerializedName("booking_id") val bookingId: String? = null,
    @SerializedName("reference_code") val referenceCode: String? = null,
    @SerializedName("invoice_id") val invoiceId: String? = null,
    @SerializedName("client_secret") val clientSecret: String? = null,
    @SerializedName("publishable_key") val publishableKey: String? = null,
    @SerializedName("account_id") val accountId: String? = null,
    @SerializedName("payment_provider") val paymentProvider: String? = null,
)
