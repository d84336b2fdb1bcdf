package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * TSR record from the server, mapped by Gson through the serialized names and passed between
 * Android components as a Parcelable.
 */
data class Tsr(
    @SerializedName("customer_reference") val customerReference: String,
    @SerializedName("job_detail") val jobDetail: String,
    // Label displaying the tenant charge status.
    @SerializedName("tenant_charge") private val tenantChargeLabel: String,
    // ID of the TSR.
    @SerializedName("tsr_id") val tsrId: String,
    // Label of the group of TSRs the TSR belongs to in the app.
    @SerializedName("tsr_group") val tsrGroup: String,
    // Status of the TSR.
    @SerializedName("tsr_status") private val tsrStatus: String,
    // Time of the last status update.
    @SerializedName("tsr_status_last_updated") val tsrStatusLastUpdated: String,
    // Tenant that submitted the TSR.
    @SerializedName("tenant") val tenant: String,
    // Suite number from where the TSR has been submitted.
    @SerializedName("suite") val suite: String,
    // Name of the person who submitted the TSR.
    @SerializedName("requested_by") val requestedBy: String,
    // Phone number of the user that submitted the TSR.
    @SerializedName("phone") private val phone: String,
    // Email address of the user that submitted the TSR.
    @SerializedName("email") private val email: String,
    // Description of the issue as entered by the user.
    @SerializedName("fault") val fault: String,
    // Additional information provided by the user.
    @SerializedName("more_info") private val moreInfo: String,
    // Category chosen in the FA user form.
    @SerializedName("category") val category: String,
    @SerializedName("photo") val photo: String,
    // Whether this is an issue or a request TSR.
    @SerializedName("type") val type: String,
    // Whether this TSR requires an NPS report.
    @SerializedName("requires_nps") private val requiresNps: String,
    @SerializedName("tenantcharge") private val tenantCharge: Int
) : Parcelable, java.io.Serializable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them: eighteen strings, then one
     * Int. Reordering either side shifts every later value. Each !! requires the string to have
     * been written non-null. Gson can leave a field null when it is missing from the JSON, and
     * that null then throws here on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerReference)
        parcel.writeString(jobDetail)
        parcel.writeString(tenantChargeLabel)
        parcel.writeString(tsrId)
        parcel.writeString(tsrGroup)
        parcel.writeString(tsrStatus)
        parcel.writeString(tsrStatusLastUpdated)
        parcel.writeString(tenant)
        parcel.writeString(suite)
        parcel.writeString(requestedBy)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(fault)
        parcel.writeString(moreInfo)
        parcel.writeString(category)
        parcel.writeString(photo)
        parcel.writeString(type)
        parcel.writeString(requiresNps)
        // tenantCharge is the only Int. It is written last to match the final readInt.
        parcel.writeInt(tenantCharge)
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field that the Parcelable
     * contract requires.
     */
    companion object CREATOR : Parcelable.Creator<Tsr> {
        override fun createFromParcel(parcel: Parcel): Tsr {
            return Tsr(parcel)
        }

        override fun newArray(size: Int): Array<Tsr?> {
            return arrayOfNulls(size)
        }
    }
}
