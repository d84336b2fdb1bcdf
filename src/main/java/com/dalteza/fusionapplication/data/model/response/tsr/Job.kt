package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One TSR of a group in fetchTsrs: the request itself. Serializable as well, because the requests
 * screen gets its list through bundleOf, which stores a List as a Serializable.
 */
data class Job(
    @SerializedName("tsr") val tsr: Tsr
) : Parcelable, java.io.Serializable {

    constructor(parcel: Parcel) : this(Tsr.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) = tsr.writeToParcel(parcel, flags)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Job> {
        override fun createFromParcel(parcel: Parcel) = Job(parcel)
        override fun newArray(size: Int): Array<Job?> = arrayOfNulls(size)
    }
}
