package com.dalteza.fusionapplication.feature.servicerequest

import com.google.gson.annotations.SerializedName

/** A category of an IT service request or of feedback; the spinner shows its name. */
data class ServiceCategory(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = ""
) {
    override fun toString() = name
}
