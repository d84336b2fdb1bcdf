package com.dalteza.fusionapplication.data.model.response

import java.io.Serializable

/** A day's opening hours ("HH:mm"), keyed by the day's name in a vendor's opening times. */
data class OpenCloseTime(
    val open: String? = null,
    val close: String? = null,
) : Serializable
