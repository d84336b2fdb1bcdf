package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

/** The state of an invitation; states the app does not know parse as null. */
enum class InvitationStatus {
    @SerializedName("active") ACTIVE,
    @SerializedName("cancelled") CANCELLED,
    @SerializedName("expired") EXPIRED
}
