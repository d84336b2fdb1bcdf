package com.dalteza.fusionapplication.feature.documents

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One document: its name, id, and the address it downloads from (relative to the site base). */
@Parcelize
class DocumentListModel(
    @JvmField @SerializedName("docName") var docName: String? = null,
    @JvmField @SerializedName("url") var url: String? = null,
    @JvmField @SerializedName("documentId") var documentId: String? = null
) : Parcelable
