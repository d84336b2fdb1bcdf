package com.dalteza.fusionapplication.data.model.response.events

import com.google.gson.annotations.SerializedName

/** The send_user_key answer, sent bare (not in the envelope). */
class SendUserKeyResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
)
