/*
 * Models a menu product with its prices, option groups and attributes. All of these are plain
 * Serializable data classes, with defaults that apply when keys are missing.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/** A menu product: its prices (one a size), option groups and nutrition attributes. */
data class Product(
    val id: String = "",
    val name: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    val prices: ArrayList<Price> = ArrayList(),
    val soldOut: Boolean = false,
    val options: List<ProductOptionGroup> = emptyList(),
    val attributes: ArrayList<ProductAttribute> = ArrayList(),
) : Serializable

/**
 * One price entry of a product. Its name is nullable, and the amount defaults to 0.
 */
data class Price(
    val id: String = "",
    val name: String? = null,
    val amount: Float = 0f,
) : Serializable

/**
 * required and multiple default to false when absent.
 */
data class ProductOptionGroup(
    val id: String = "",
    val name: String = "",
    val required: Boolean = false,
    val multiple: Boolean = false,
    val items: List<ProductOption> = emptyList(),
) : Serializable

/**
 * An option's extra cost, and whether it is sold out; both default to 0 and false.
 */
data class ProductOption(
    val id: String = "",
    val name: String = "",
    val price: Float = 0f,
    val soldOut: Boolean = false,
) : Serializable

@Parcelize
data class ProductAttribute(
    val name: String = "",
    val value: String? = null,
) : Parcelable, Serializable
