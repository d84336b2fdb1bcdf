/*
 * Carries one named group of Job entries parsed by Gson and lets it pass between Android
 * components as a Parcelable; reading back needs the same field order that writeToParcel uses.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TsrRequestsItem(
    @SerializedName("group") val group: String,
    @SerializedName("tsrs") val jobs: List<Job>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<Job>().apply {
            // Reads the count that writeToParcel stored, then rebuilds that many Job objects in
            // order.
            parcel.readInt().also { repeat(it) { add(Job.CREATOR.createFromParcel(parcel)) } }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(group)
        writeInt(jobs.size)
        jobs.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TsrRequestsItem> {
            override fun createFromParcel(parcel: Parcel): TsrRequestsItem = TsrRequestsItem(parcel)
            override fun newArray(size: Int): Array<TsrRequestsItem?> = arrayOfNulls(size)
        }
    }
}
