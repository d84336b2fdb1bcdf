/*
 * Defines the payment options a user can pick as a closed set of parcelable types: two singleton
 * options identified by PaymentType names, and card entries that carry their own id.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PaymentMethod(open val id: String) : Parcelable {
    @Parcelize
    object PayOnArrivalMethod : PaymentMethod(PaymentType.ON_ARRIVAL.name)

    @Parcelize
    object PayLaterMethod : PaymentMethod(PaymentType.LATER.name)

    /**
     * The id comes from the constructor rather than from PaymentType, so each card's id is
     * whatever value the caller supplies.
     */
    @Parcelize
    data class CardMethod(
        override val id: String,
        val last4: String,
        val brand: String
    ) : PaymentMethod(id)
}
