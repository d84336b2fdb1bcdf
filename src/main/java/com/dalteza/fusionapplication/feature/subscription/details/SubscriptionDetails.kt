package com.dalteza.fusionapplication.feature.subscription.details

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A subscription as the server lists it: its plan's name and cost, its state ("active", "pending",
 * "approved" or "cancelled"), its dates and the card it is charged to.
 */
data class SubscriptionDetails(
    @SerializedName("id") val id: String,
    @SerializedName("subscriptionName") val subscriptionName: String?,
    @SerializedName("subscriptionCost") val subscriptionCost: Double,
    @SerializedName("status") val status: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("renewalDate") val renewalDate: String?,
    @SerializedName("cardId") val cardId: String?
) : Serializable {

    companion object {
        const val STATUS_ACTIVE = "active"
        const val STATUS_PENDING = "pending"
        const val STATUS_APPROVED = "approved"
        const val STATUS_CANCELLED = "cancelled"
    }
}
