package com.dalteza.fusionapplication.feature.servicerequest

import com.google.gson.annotations.SerializedName

/** The categories an IT service request can be filed under. */
data class ITRequestCategoryModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("categories") val categories: List<ServiceCategory> = emptyList()
)
