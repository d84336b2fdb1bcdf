package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

/**
 * The cost of an ad-hoc order (a space booking, an event ticket, a concierge request), asked of the
 * server before the order is placed or paid for.
 */
class AdHocOrderRepository : BaseRepository() {
    companion object {
        private const val ORDER_COST_METHOD = "getAdHocOrderCost"
    }

    fun postAdHocOrderCost(request: AdHocOrderCostRequest, listener: ResponseCallback<AdHocOrderCostResponse>) {
        // The request's fields under their server names, as the signed body of a POST.
        // Numbers stay whole (a month of 12 is sent as 12, not 12.0).
        val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        val parameters: Map<String, Any?> = gson.fromJson(gson.toJson(request), object : TypeToken<Map<String, Any?>>() {}.type)
        val apiRequest = buildUrl(null, ORDER_COST_METHOD, listener)
            .let { url ->
                ApiRequest().withMethod(ApiRequest.Method.POST, url)
                    .withBody(toStringMap(createSignedParams(parameters, ORDER_COST_METHOD, listener)))
            }

        apiRequest.execute(ORDER_COST_METHOD, OrderCostTypeToken().type, listener)
    }

    private class OrderCostTypeToken : TypeToken<ServerResponseModel<AdHocOrderCostResponse>>()
}
