/*
 * Sends the user's policy answers to the server in two ways. acceptPolicies posts a signed body
 * built by createSignedParams. updatePolicy and updatePolicies put their payload into the URL
 * through urlWithPayloadAction and send a POST without a body. Both update calls reduce each
 * answer to the policy's id and isAccepted, so a pending policy is sent as not accepted.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit
import com.dalteza.fusionapplication.data.policy.Policy
import com.google.gson.reflect.TypeToken

/** The policy calls: the user's answers to policies; PoliciesStore holds one. */
class PolicyRepository : BaseRepository() {

    /**
     * Shared by updatePolicy and updatePolicies; the reply's data is read as a string.
     */
    private class UpdateResponseType : TypeToken<ServerResponseModel<String>>()

    /** Records that the user accepted these policies (terms, privacy) before a booking. */
    fun acceptPolicies(policies: ArrayList<PolicyRequestUnit>, listener: ResponseCallback<String>) {
        /**
         * This one name is passed to buildUrl, createSignedParams and execute alike.
         */
        val method = "acceptPolicies"
        ApiRequest().withMethod(ApiRequest.Method.POST, buildUrl(null, method, listener))
            .withBody(toStringMap(createSignedParams(mapOf("policies" to policies), method, listener)))
            .execute(method, object : TypeToken<ServerResponseModel<String>>() {}.type, listener)
    }

    fun updatePolicy(policy: Policy, listener: ResponseCallback<String>) {
        val payload = mapOf("id" to policy.id, "accepted" to policy.isAccepted)
        val url = urlWithPayloadAction(payload, "updatePolicy", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("updatePolicy", UpdateResponseType().type, listener)
    }

    fun updatePolicies(policies: List<Policy>, listener: ResponseCallback<String>) {
        // For example, one accepted and one declined policy give policies = [{id, accepted: true},
        // {id, accepted: false}].
        val payload = mapOf("policies" to policies.map { mapOf("id" to it.id, "accepted" to it.isAccepted) })
        val url = urlWithPayloadAction(payload, "updatePolicies", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("updatePolicies", UpdateResponseType().type, listener)
    }
}
