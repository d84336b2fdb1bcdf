package com.dalteza.fusionapplication.data.model.response

import com.google.gson.annotations.SerializedName

/** A category (of events, of spaces) to filter a list by. */
data class Category(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
)
