package csat

import com.google.gson.annotations.SerializedName

/** The answer to a CSAT poll dismissed. */
data class DismissCsatResponse(@SerializedName("message") val message: String? = null)
