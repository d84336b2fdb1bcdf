package com.dalteza.fusionapplication.feature.concierge.complete

import java.io.Serializable

/** What the request-complete screen shows: the service's banner text, the server's message and a loan's QR code. */
data class ConciergeCompleteViewModel(
    val headerText: String?,
    val message: String?,
    val requestId: Int,
    val qrCode: String?,
) : Serializable
