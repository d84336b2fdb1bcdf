package com.dalteza.fusionapplication.feature.concierge

import android.os.Parcelable
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeSubscription
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The building's concierge services (getServices) with the details of the user who requests them.
 * The request screen and the payment screen get it whole, with the index of the chosen service.
 */
@Parcelize
class ModelConcierge(
    @JvmField var name: String? = null,
    @JvmField var company: String? = null,
    @JvmField var mobile: String? = null,
    @JvmField var email: String? = null,
    @JvmField var headerText: String? = null,
    @JvmField var listConcierge: ArrayList<Item> = ArrayList(),
) : Parcelable {

    /** One service: "loan" mode books at once, the others are requested, costed and paid for. */
    @Parcelize
    class Item(
        @JvmField var serviceID: String? = null,
        @JvmField @SerializedName("name") var title: String? = null,
        @JvmField @SerializedName("imageUrl") var imageURL: String? = null,
        @JvmField @SerializedName("type") var mode: String = "",
        @JvmField var description: String? = null,
        @JvmField var requireApproval: Boolean = false,
        @JvmField var fields: ArrayList<Field> = ArrayList(),
        @JvmField @SerializedName("plans") var subscriptions: ArrayList<ConciergeSubscription> = ArrayList(),
    ) : Parcelable

    /** A question of the service's request form; its answer is sent under its id. */
    @Parcelize
    class Field(
        @JvmField var id: String = "",
        @JvmField var label: String? = null,
        @JvmField var type: String? = null,
        @JvmField var required: Boolean = false,
    ) : Parcelable
}
