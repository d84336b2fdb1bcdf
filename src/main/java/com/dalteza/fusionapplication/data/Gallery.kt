/*
 * A gallery entry made of a name, a URL and link targets (a feature action string plus content and
 * menu ids), written as a Parcelable by hand. writeToParcel and createFromParcel must read and
 * write the five fields in the same order and with the same types.
 */
package com.dalteza.fusionapplication.data

import android.os.Parcel
import android.os.Parcelable

data class Gallery(
    @JvmField val name: String,
    @JvmField val url: String,
    @JvmField val linkToFeatureAction: String,
    @JvmField val linkToContentId: Int,
    @JvmField val linkToMenuId: Int,
) : Parcelable {

    /**
     * Field order here is the wire format that CREATOR reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(linkToFeatureAction)
        parcel.writeInt(linkToContentId)
        parcel.writeInt(linkToMenuId)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gallery> = object : Parcelable.Creator<Gallery> {
            override fun createFromParcel(parcel: Parcel): Gallery {
                // The three strings are asserted non-null, so a parcel with a null string there
                // throws NullPointerException.
                return Gallery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            // Creates arrays of this type for Parcel, with every slot null.
            override fun newArray(size: Int): Array<Gallery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
