package com.dalteza.fusionapplication.feature.payment.managecards.model

/** What the saved cards screen is for: picking a card for a payment, or managing them. */
enum class CardEditMode {
    SELECT,
    EDIT,
}
