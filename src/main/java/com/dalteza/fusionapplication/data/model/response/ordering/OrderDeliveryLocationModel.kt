package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

/** getVendorDeliveryLocations: a place the vendor delivers to, with its cost, times and extra fields. */
data class OrderDeliveryLocationModel(
    val id: Int = 0,
    val name: String = "",
    val floorId: Int? = null,
    val cost: Float = 0f,
    val times: List<OrderDeliveryTimesModel> = emptyList(),
    val additionalFields: List<OrderAdditionalFieldsModel> = emptyList(),
) : Serializable

data class OrderDeliveryTimesModel(
    val id: Int = 0,
    val title: String = "",
) : Serializable

data class OrderAdditionalFieldsModel(
    val id: String = "",
    val title: String = "",
    /** "true" when the field must be filled in. */
    val required: String? = null,
) : Serializable
