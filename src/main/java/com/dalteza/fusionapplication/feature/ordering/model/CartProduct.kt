package com.dalteza.fusionapplication.feature.ordering.model

import java.io.Serializable

/**
 * A product in the cart: the chosen size and options, the count, and whether its purchase was
 * already sent to analytics.
 */
data class CartProduct(
    val uniqueId: String,
    val id: String,
    val name: String,
    var price: Float,
    var size: String?,
    var addons: List<CartAddon>,
    var count: Int,
    var tracked: Boolean = false,
) : Serializable

data class CartAddon(
    val productOptionId: String,
    val optionId: String,
    val name: String? = null,
    val price: Float = 0f,
) : Serializable
