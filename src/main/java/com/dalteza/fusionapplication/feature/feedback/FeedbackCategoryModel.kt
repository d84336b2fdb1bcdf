package com.dalteza.fusionapplication.feature.feedback

import com.dalteza.fusionapplication.feature.servicerequest.ServiceCategory
import com.google.gson.annotations.SerializedName

/** The categories feedback can be given under. */
data class FeedbackCategoryModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("categories") val categories: List<ServiceCategory> = emptyList()
)
