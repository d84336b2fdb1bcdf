/*
 * Fetches the tenant floor plans. The URL is built with null params, and a code 0 request with no
 * params is sent. The reply is parsed into ServerResponseModel<List<FloorPlanResponse>>, and the
 * listener is cast to ResponseCallback<Any?> to match execute.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.floorplans.FloorPlanResponse
import com.google.gson.reflect.TypeToken

class TenantFloorPlansRepository : BaseRepository() {

    /**
     * The listener here is passed to execute by position, not as a named argument. The other
     * repositories pass it by name.
     */
    fun loadFloorPlans(listener: ResponseCallback<List<FloorPlanResponse>>) {
        val url = buildUrl(null, methodName = METHOD_TENANT_FLOOR_PLANS, listener = listener)
        val typeToken =
            object : TypeToken<ServerResponseModel<List<FloorPlanResponse>>>() {}.type

        ApiRequest()
            .request(0, url)
            .execute(
                METHOD_TENANT_FLOOR_PLANS,
                typeToken,
                listener as ResponseCallback<Any?>
            )
    }

    companion object {
        /**
         * This method name is used both to build the URL and in the execute call.
         */
        private const val METHOD_TENANT_FLOOR_PLANS = "getTenantFloorPlans"
    }
}
