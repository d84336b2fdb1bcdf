package com.dalteza.fusionapplication.data.model.response.events

import com.dalteza.fusionapplication.data.policy.Policy
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The terms and the privacy policy an event's booking asks the user to accept; either may be absent. */
class EventPolicies(
    @SerializedName("terms") private val terms: Policy? = null,
    @SerializedName("policy") private val policy: Policy? = null,
) : Serializable {
    fun terms(): Policy? = terms
    fun policy(): Policy? = policy
}
