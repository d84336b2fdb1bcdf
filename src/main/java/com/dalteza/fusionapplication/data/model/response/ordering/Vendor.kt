package com.dalteza.fusionapplication.data.model.response.ordering

import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.policy.Policy
import java.io.Serializable

/**
 * A vendor as getVendor returns it: its details and its menu, one section a category of products.
 */
data class Vendor(
    val details: VendorDetails? = null,
    val menu: List<MenuSection>? = null,
) : Serializable

data class VendorDetails(
    val vendorID: String = "",
    val name: String? = null,
    val category: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val webViewUrl: String? = null,
    val useInternalBrowser: Boolean = false,
    val paymentTypes: List<PaymentType>? = null,
    val paymentLabel: String? = null,
    val tipOptions: List<TipOption>? = null,
    val openingTimes: Map<String, OpenCloseTime>? = null,
    val isOpen: Boolean = true,
    /** The vendor's terms, which an order must accept. */
    val policy: Policy? = null,
) : Serializable

data class TipOption(
    val percentage: Double = 0.0,
    val tipValue: Int = 0,
    val isDefault: Boolean = false,
) : Serializable

data class MenuSection(
    val id: String = "",
    val name: String? = null,
    val products: List<Product> = emptyList(),
) : Serializable
