package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The cost of a concierge request before it is sent (postAdHocOrderCost). */
class AdHocOrderRepository : BaseRepository() {

    fun postAdHocOrderCost(request: AdHocOrderCostRequest, listener: ResponseCallback<AdHocOrderCostResponse>) {
        val url = buildUrl(null, "postAdHocOrderCost", listener)
        val type = object : TypeToken<ServerResponseModel<AdHocOrderCostResponse>>() {}.type
        ApiRequest().setup(1, url).setParams(toParams(Gson().toJson(request))).execute("postAdHocOrderCost", type, listener)
    }
}
