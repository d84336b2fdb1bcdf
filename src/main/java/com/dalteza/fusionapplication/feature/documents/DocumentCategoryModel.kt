package com.dalteza.fusionapplication.feature.documents

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A category of documents. */
@Parcelize
class DocumentCategoryModel(
    @JvmField @SerializedName("docCategory") var docCategory: String? = null,
    @JvmField @SerializedName("listDocument") var listDocument: ArrayList<DocumentListModel> = ArrayList()
) : Parcelable
