/*
 * Describes one external link button as parsed by Gson, and copies it through a Parcel field by
 * field. writeToParcel and createFromParcel use the same eight-field order, so changing one
 * without the other misreads every later field.
 */
package com.dalteza.fusionapplication.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ExternalLinksFieldsModel(
    @c_2("id")
    @JvmField val id: Int,
    @c_2("link_type")
    @JvmField val linkType: String,
    @c_2("link_address")
    @JvmField val linkAddress: String?,
    @c_2("button_text")
    @JvmField val btnText: String,
    @c_2("android")
    @JvmField val androidDeepLinkField: AndroidDeepLinkField?,
    @c_2("use_internal_browser")
    @JvmField val useInternalBrowser: Boolean,
    @c_2("link_to_type")
    @JvmField val linkToType: String?,
    @c_2("link_to_id")
    @JvmField val linkToId: Int
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(linkType)
        parcel.writeString(linkAddress)
        parcel.writeString(btnText)
        parcel.writeSerializable(androidDeepLinkField)
        // The flag is stored as an int, 1 or 0; on reading, any nonzero value gives true.
        parcel.writeInt(if (useInternalBrowser) 1 else 0)
        parcel.writeString(linkToType)
        parcel.writeInt(linkToId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalLinksFieldsModel> {
        override fun createFromParcel(parcel: Parcel): ExternalLinksFieldsModel {
            // linkType and btnText are non-null, so their strings are asserted with !!, and a null
            // read there throws NullPointerException. androidDeepLinkField goes through
            // writeSerializable and readSerializable, with a cast on the way back.
            return ExternalLinksFieldsModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readSerializable() as AndroidDeepLinkField?,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ExternalLinksFieldsModel?> {
            return arrayOfNulls(size)
        }
    }


}
