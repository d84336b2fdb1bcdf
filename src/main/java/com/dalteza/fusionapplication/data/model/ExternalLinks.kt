/*
 * Holds a labelled list of external links that Gson reads from the links and external_link_label
 * keys. It can be passed in a Parcel or Java-serialized. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order.
 */
package com.dalteza.fusionapplication.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ExternalLinks(@c_2("links")
                    val links: List<ExternalLinksFieldsModel>?,
                         @c_2("external_link_label")
                    val label: String?) : Parcelable, Serializable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether the list is present
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many ExternalLinksFieldsModel entries follow. Each
            // entry is written by its own writeToParcel and read back by its CREATOR.
            parcel.writeInt(links.size)
            for (model in links) {
                model.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalLinks> {
        override fun createFromParcel(parcel: Parcel): ExternalLinks {
            val links: ArrayList<ExternalLinksFieldsModel>?
            if (parcel.readInt() == 0) {
                links = null
            } else {
                val size = parcel.readInt()
                links = ArrayList(size)
                for (i in 0 until size) {
                    links.add(ExternalLinksFieldsModel.CREATOR.createFromParcel(parcel))
                }
            }
            // label is read last because it was written after the list; an absent list (flag 0) is
            // followed directly by the label.
            return ExternalLinks(links, parcel.readString())
        }

        override fun newArray(size: Int): Array<ExternalLinks?> {
            return arrayOfNulls(size)
        }
    }

}
