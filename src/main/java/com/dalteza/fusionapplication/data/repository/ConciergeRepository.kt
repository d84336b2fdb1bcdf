package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.MessageResponse
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequestsResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Concierge requests: made (putServices), loans booked (setService), plan subscriptions
 * (putServicesForPlan), the services on offer (getServices) and the user's requests (getRequests). Each endpoint is named as its method,
 * as OrderRepository's are; a request goes as the JSON payload.
 */
open class ConciergeRepository : BaseRepository() {

    fun putServices(request: PutServicesRequest?, listener: ResponseCallback<PutServiceResponse>) =
        post("putServices", request, object : TypeToken<ServerResponseModel<PutServiceResponse>>() {}, listener)

    fun setService(request: SetServiceRequest?, listener: ResponseCallback<com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse>) =
        post("setService", request, object : TypeToken<ServerResponseModel<com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse>>() {}, listener)

    fun putServicesForPlan(request: PutServicesRequest, listener: ResponseCallback<MessageResponse>) =
        post("putServicesForPlan", request, object : TypeToken<ServerResponseModel<MessageResponse>>() {}, listener)

    /** The building's services, of one category when it is given, with the text the request screens show above them. */
    fun getServices(category: String?, listener: ResponseCallback<ModelConcierge>) {
        val url = buildUrl(mapOf("category" to category), "getServices", listener)
        val type = object : TypeToken<ServerResponseModel<ModelConcierge>>() {}.type
        ApiRequest().setup(0, url).execute("getServices", type, listener)
    }

    fun getRequests(listener: ResponseCallback<ConciergeRequestsResponse>) {
        val url = buildUrl(mapOf(), "getRequests", listener)
        val type = object : TypeToken<ServerResponseModel<ConciergeRequestsResponse>>() {}.type
        ApiRequest().setup(0, url).execute("getRequests", type, listener)
    }

    private fun <T> post(method: String, request: Any?, type: TypeToken<ServerResponseModel<T>>, listener: ResponseCallback<T>) {
        val url = buildUrl(null, method, listener)
        ApiRequest().setup(1, url).setParams(toParams(Gson().toJson(request))).execute(method, type.type, listener)
    }
}
