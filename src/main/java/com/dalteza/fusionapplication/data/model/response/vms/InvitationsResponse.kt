package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

/** The invitations the user has made. */
data class InvitationsResponse(
    @SerializedName("invites") val invites: List<Invite> = emptyList()
)
