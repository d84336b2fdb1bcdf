package com.dalteza.fusionapplication.feature.payment.selectpayment.model

/** The ways the select-payment sheet offers to pay: a card, on arrival, or later. */
enum class PaymentType {
    CARD,
    ON_ARRIVAL,
    LATER,
}
