package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit
import com.google.gson.reflect.TypeToken

/** The policy calls; PoliciesStore holds one. */
class PolicyRepository : BaseRepository() {

    /** Records that the user accepted these policies (terms, privacy) before a booking. */
    fun acceptPolicies(policies: ArrayList<PolicyRequestUnit>, listener: ResponseCallback<String>) {
        val method = "acceptPolicies"
        ApiRequest().withMethod(ApiRequest.Method.POST, buildUrl(null, method, listener))
            .withBody(toStringMap(createSignedParams(mapOf("policies" to policies), method, listener)))
            .execute(method, object : TypeToken<ServerResponseModel<String>>() {}.type, listener)
    }
}
