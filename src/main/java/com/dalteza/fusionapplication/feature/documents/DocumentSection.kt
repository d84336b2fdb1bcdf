package com.dalteza.fusionapplication.feature.documents

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One side of the library (the building's or the tenant's): a name and its categories. */
@Parcelize
class DocumentSection(
    @JvmField @SerializedName("name") var name: String? = null,
    @JvmField @SerializedName("listDocumentCategory") var listDocumentCategory: ArrayList<DocumentCategoryModel> = ArrayList()
) : Parcelable
