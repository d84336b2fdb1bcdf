package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A visitor invitation: when, why, for whom, to which floors, and whether it can still be cancelled. */
@Parcelize
data class Invite(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") val status: InvitationStatus? = null,
    @SerializedName("startDate") val startDate: String = "",
    @SerializedName("startTime") val startTime: String = "",
    @SerializedName("endDate") val endDate: String = "",
    @SerializedName("endTime") val endTime: String = "",
    @SerializedName("visitType") val visitType: VisitType = VisitType.OTHER,
    @SerializedName("visitors") val visitors: List<Visitor> = emptyList(),
    @SerializedName("floors") val floors: List<VmsFloor> = emptyList(),
    @SerializedName("canCancel") val canCancel: Boolean = false
) : Parcelable
