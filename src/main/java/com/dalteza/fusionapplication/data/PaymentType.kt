package com.dalteza.fusionapplication.data

import com.google.gson.annotations.SerializedName

/**
 * An enumeration representing the available payment type.
 */
enum class PaymentType(val value: String) {
    /**
     * Gson maps each JSON string to its constant. value holds the same string for use in code.
     */
    @SerializedName("pay_now") PAY_NOW("pay_now"),
    @SerializedName("pay_on_arrival") PAY_ON_ARRIVAL("pay_on_arrival"),
    @SerializedName("invalid_type") INVALID_TYPE("invalid_type")
}
