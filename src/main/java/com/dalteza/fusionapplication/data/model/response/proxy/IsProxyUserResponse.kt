package com.dalteza.fusionapplication.data.model.response.proxy

import com.google.gson.annotations.SerializedName

/** Whether the user has a Proxy account. */
data class IsProxyUserResponse(
    @SerializedName("is_user") val isUser: Boolean = false
)
