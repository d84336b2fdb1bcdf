package com.dalteza.fusionapplication.data.model.request

import com.dalteza.fusionapplication.data.policy.Policy
import com.google.gson.annotations.SerializedName

/** One policy the user accepts, as acceptPolicies sends it. */
class PolicyRequestUnit(policy: Policy) {
    @SerializedName("id")
    val id: String = policy.id

    @SerializedName("status")
    val status: String = "accepted"
}
