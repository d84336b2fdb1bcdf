package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One invited visitor. */
@Parcelize
data class Visitor(
    @SerializedName("name") val name: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("companyName") val companyName: String = "",
    @SerializedName("phoneNumber") val phoneNumber: String? = null
) : Parcelable
