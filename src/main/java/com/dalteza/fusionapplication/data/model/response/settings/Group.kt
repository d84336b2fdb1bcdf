package com.dalteza.fusionapplication.data.model.response.settings

import com.google.gson.annotations.SerializedName

/** One interest group and whether the user is subscribed. */
data class Group(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("subscribed") val subscribed: Boolean = false
)
