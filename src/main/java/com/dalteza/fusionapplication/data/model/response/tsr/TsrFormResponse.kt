package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Response object with the data for the TSR form.
 * @ignoreIssueServiceCharges: Whether service charges are ignored if type is TSR (issue)
 * @ignoreRequestServiceCharges: Whether service charges are ignored if type is TSR (request)
 * @emailOnlyUrl: URL used for email-only TSRs
 * @emailOnlyLabel: Label for email-only TSRs
 */
data class TsrFormResponse(
    @SerializedName("tenant_list") val tenants: List<Tenant>,
    @SerializedName("category_list") val categories: CategoryList,
    @SerializedName("ignore_service_charges") val ignoreIssueServiceCharges: String?,
    @SerializedName("ignore_service_charges_request") val ignoreRequestServiceCharges: String?,
    @SerializedName("tsr_email_only_url") val emailOnlyUrl: String?,
    @SerializedName("tsr_email_only_label") val emailOnlyLabel: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: a tenant count, each Tenant, the CategoryList, then
     * the four strings. Those strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Tenant>().apply {
            // The count says how many Tenant records follow. A count of 0 gives an empty list.
            parcel.readInt().also { repeat(it) { add(Tenant.CREATOR.createFromParcel(parcel)) } }
        },
        CategoryList.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tenants.size)
        tenants.forEach { it.writeToParcel(parcel, flags) }
        // CategoryList reads back exactly what it writes here. Otherwise the strings after it are
        // misread.
        categories.writeToParcel(parcel, flags)
        // These four are nullable. writeString stores null and readString returns it, so no !! is
        // used on read.
        parcel.writeString(ignoreIssueServiceCharges)
        parcel.writeString(ignoreRequestServiceCharges)
        parcel.writeString(emailOnlyUrl)
        parcel.writeString(emailOnlyLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TsrFormResponse> {
        override fun createFromParcel(parcel: Parcel): TsrFormResponse {
            return TsrFormResponse(parcel)
        }

        override fun newArray(size: Int): Array<TsrFormResponse?> {
            return arrayOfNulls(size)
        }
    }

}
