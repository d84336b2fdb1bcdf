package com.dalteza.fusionapplication.feature.documents

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The document library: a header text, and the building's and the tenant's sections of document
 * categories. status and message are the call's own.
 */
@Parcelize
class DocumentLibraryModel(
    @JvmField @SerializedName("status") var status: String? = null,
    @JvmField @SerializedName("message") var message: String? = null,
    @JvmField @SerializedName("headerText") var headerText: String? = null,
    @JvmField @SerializedName("building") var building: ArrayList<DocumentSection>? = null,
    @JvmField @SerializedName("tenant") var tenant: ArrayList<DocumentSection>? = null
) : Parcelable
