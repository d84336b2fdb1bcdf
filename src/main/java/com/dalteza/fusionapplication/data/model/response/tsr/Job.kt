package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One TSR of a group in fetchTsrs: the request itself. */
data class Job(
    @SerializedName("tsr") val tsr: Tsr
) : Parcelable {

    constructor(parcel: Parcel) : this(Tsr.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) = tsr.writeToParcel(parcel, flags)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Job> {
        override fun createFromParcel(parcel: Parcel) = Job(parcel)
        override fun newArray(size: Int): Array<Job?> = arrayOfNulls(size)
    }
}
