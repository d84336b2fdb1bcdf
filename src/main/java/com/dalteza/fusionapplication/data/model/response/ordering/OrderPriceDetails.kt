/*
 * Pairs numeric order totals with the server's display strings. Both objects default to zeros and
 * empty strings when absent.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

/** getOrderPricing: the order's totals, as numbers and as the server formats them. */
data class OrderPriceDetails(
    val totals: OrderTotals = OrderTotals(),
    val formattedTotals: OrderFormattedTotals = OrderFormattedTotals(),
) : Serializable

/**
 * Raw amounts as Float, for arithmetic.
 */
data class OrderTotals(
    val subtotal: Float = 0f,
    val discount: Float = 0f,
    val tip: Float = 0f,
    val amount: Float = 0f,
) : Serializable

/**
 * Display text supplied by the server, shown as-is; an absent key leaves an empty string.
 */
data class OrderFormattedTotals(
    val subtotal: String = "",
    val discount: String = "",
    val tip: String = "",
    val amount: String = "",
) : Serializable
