package com.dalteza.fusionapplication.data.model.response.ordering

/** placeOrder: the new order's id and the number shown to the user. */
data class OrderPlaced(
    val orderId: String? = null,
    val orderNumber: String? = null,
    val requiresAction: Boolean = false,
)
