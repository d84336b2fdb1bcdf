package com.dalteza.fusionapplication.data.model.response.qrscan

import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel

/** setService: the loan booked, the message for the user and the QR code shown at collection. */
data class SetServiceResponse(
    val id: Int = 0,
    val message: String? = null,
    val qrCode: String? = null,
) {
    fun mapToConciergeCompleteViewModel(headerText: String?) = ConciergeCompleteViewModel(headerText, message, id, qrCode)
}
