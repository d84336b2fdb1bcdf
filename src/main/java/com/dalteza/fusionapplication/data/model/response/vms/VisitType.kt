package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

/** Why a visitor comes; key is what the server receives as visit_type. */
enum class VisitType(val key: String) {
    @SerializedName("meeting") MEETING("meeting"),
    @SerializedName("interview") INTERVIEW("interview"),
    @SerializedName("contractor") CONTRACTOR("contractor"),
    @SerializedName("delivery") DELIVERY("delivery"),
    @SerializedName("other") OTHER("other")
}
