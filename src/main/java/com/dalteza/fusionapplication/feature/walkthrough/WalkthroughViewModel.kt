/*
 * Carries one walkthrough page's icon URL, image URL, title and body across a Parcel.
 * writeToParcel and CREATOR must handle the four strings in the same order. @JvmField exposes
 * CREATOR as the static field that Android's Parcelable lookup reads.
 */
package com.dalteza.fusionapplication.feature.walkthrough

import android.os.Parcel
import android.os.Parcelable

class WalkthroughViewModel(
    @JvmField val iconUrl: String,
    @JvmField val imageUrl: String,
    @JvmField val titleText: String,
    @JvmField val bodyText: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iconUrl)
        out.writeString(imageUrl)
        out.writeString(titleText)
        out.writeString(bodyText)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WalkthroughViewModel> = object : Parcelable.Creator<WalkthroughViewModel> {

            override fun createFromParcel(parcel: Parcel): WalkthroughViewModel {
                return WalkthroughViewModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WalkthroughViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
