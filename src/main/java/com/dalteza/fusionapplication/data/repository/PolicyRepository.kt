package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.policy.Policy
import com.google.gson.reflect.TypeToken

/**
 * Sends the user's answers to policies.
 */
class PolicyRepository : BaseRepository() {

    private class UpdateResponseType : TypeToken<ServerResponseModel<String>>()

    fun updatePolicy(policy: Policy, listener: ResponseCallback<String>) {
        val payload = mapOf("id" to policy.id, "accepted" to policy.isAccepted)
        val url = urlWithPayloadAction(payload, "updatePolicy", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("updatePolicy", UpdateResponseType().type, listener)
    }

    fun updatePolicies(policies: List<Policy>, listener: ResponseCallback<String>) {
        val payload = mapOf("policies" to policies.map { mapOf("id" to it.id, "accepted" to it.isAccepted) })
        val url = urlWithPayloadAction(payload, "updatePolicies", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("updatePolicies", UpdateResponseType().type, listener)
    }
}
