package com.dalteza.fusionapplication.feature.subscription.history

import com.google.gson.annotations.SerializedName

/** One event in a subscription's history: started, renewed, cancelled, with the amount charged. */
data class SubscriptionHistoryItem(
    @SerializedName("subscriptionId") val subscriptionId: String?,
    @SerializedName("subscriptionName") val subscriptionName: String?,
    @SerializedName("event") val event: String?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("date") val date: String?
)
