package com.dalteza.fusionapplication.data.model.response.customfields

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A custom field as the user answered it (a booking's or a request's completed fields). */
data class CompletedCustomField(
    @SerializedName("custom_field") val customField: CustomField,
    @SerializedName("value") val value: String?,
    @SerializedName("options") val options: List<CompletedFieldOption>?,
    @SerializedName("details") val details: List<UploadedFileDetails>?
) : Serializable

/** The question a completed field answers. */
data class CustomField(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: CustomFieldType?
) : Serializable

/** The field types whose answers are shown in a converted form; other types come back as null. */
enum class CustomFieldType {
    @SerializedName("date") DATE,
    @SerializedName("time") TIME,
    @SerializedName("date_time") DATE_TIME
}

/** A chosen option of a selection or radio field, with its quantity and cost. */
data class CompletedFieldOption(
    @SerializedName("name") val name: String,
    @SerializedName("quantity") val quantity: Float,
    @SerializedName("cost") val cost: Float
) : Serializable {
    /** The chosen quantity as a whole count. */
    val count: Int
        get() = quantity.toInt()
}

/** A file uploaded as an answer (a photo field). */
data class UploadedFileDetails(
    @SerializedName("url") val url: String
) : Serializable
