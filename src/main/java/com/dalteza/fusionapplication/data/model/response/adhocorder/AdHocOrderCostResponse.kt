package com.dalteza.fusionapplication.data.model.response.adhocorder

import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/** postAdHocOrderCost: the cost of a request before it is sent; payNow/payLater are "1" when allowed. */
data class AdHocOrderCostResponse(
    val totalCost: Double = 0.0,
    val payNow: String? = null,
    val payLater: String? = null,
    val taxName: String? = null,
    val taxRate: Double = 0.0,
) {
    fun mapDataToAdHocOrderCost(): AdHocOrderCostItem {
        val beforeTax = if (taxRate > 0) totalCost / (1 + taxRate / 100) else totalCost
        return AdHocOrderCostItem(
            totalCost, beforeTax, TaxRate(taxName.orEmpty(), taxRate), totalCost - beforeTax, 0.0, 0.0,
            taxName.orEmpty(), ArrayList<Any>(), payNow == "1", payLater == "1", false, null
        )
    }
}
