/*
 * Holds the WinHMS ledger as Gson reads it; a missing entries list keeps its empty default.
 */
package com.dalteza.fusionapplication.data.model.response.winHms

import com.google.gson.annotations.SerializedName

/** The tenant's WinHMS ledger: balance and entries. */
data class WinHmsLedgerResponse(
    @SerializedName("balance") val balance: String? = null,
    @SerializedName("entries") val entries: List<Entry> = emptyList()
) {
    /**
     * Dates and amounts arrive as text, and nothing here parses them.
     */
    data class Entry(
        @SerializedName("date") val date: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("amount") val amount: String? = null
    )
}
