package csat

import com.google.gson.annotations.SerializedName

/** The answer to a CSAT poll answer: the message shown to the user. */
data class CsatPollAnswerResponse(@SerializedName("message") val message: String? = null)
