/*
 * Carries a tenant across a Parcel as two strings, id then name; the Parcel constructor reads them
 * in that order and turns a null read into an empty string.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A tenant a TSR can be raised for (tenant_list of the TSR form). */
data class Tenant(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
) : Parcelable {

    /**
     * Must stay in step with writeToParcel: swapping the two reads would swap id and name.
     */
    constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readString().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Tenant> {
        override fun createFromParcel(parcel: Parcel) = Tenant(parcel)
        override fun newArray(size: Int): Array<Tenant?> = arrayOfNulls(size)
    }
}
