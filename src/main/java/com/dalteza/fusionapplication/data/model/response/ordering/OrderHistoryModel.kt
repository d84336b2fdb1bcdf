/*
 * Models a past order and its products. The top-level properties have no @SerializedName, so their
 * JSON keys must match the property names exactly. Every parameter has a default, so missing keys
 * keep those defaults.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A past order (orderHistory), handed to the receipt in a Bundle, so Serializable. */
data class OrderHistoryModel(
    val orderId: String? = null,
    val orderNumber: String? = null,
    val vendorId: String? = null,
    val vendorName: String? = null,
    val category: String? = null,
    val status: String? = null,
    val isCancellable: Boolean = false,
    val orderDate: String? = null,
    val paymentType: String? = null,
    val cardId: String? = null,
    val deliveryLocation: String? = null,
    val deliveryTime: String? = null,
    val promoCode: String? = null,
    val totals: OrderTotals? = null,
    val formattedTotals: OrderFormattedTotals? = null,
    val products: List<OrderedProduct> = emptyList(),
) : Serializable

/**
 * One ordered line. Count defaults to 1 when absent, and addon stays null rather than empty when
 * there are no add-ons.
 */
data class OrderedProduct(
    val pid: String = "",
    val name: String? = null,
    val size: String? = null,
    val cost: Float = 0f,
    val count: Int = 1,
    val addon: List<OrderedAddon>? = null,
) : Serializable

data class OrderedAddon(
    @SerializedName("product_option_id") val productOptionId: String? = null,
    @SerializedName("option_id") val optionId: String? = null,
) : Serializable
