/*
 * Fetches taxis through the "integration" action, with the same integration, target id and handler
 * values on both paths.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.CBREList
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel
import com.google.gson.reflect.TypeToken
import theme.ApiError

internal class TaxiRepositoryImpl(
    val hostApi: HostApi
) : BaseRepository(), TaxiRepository {

    override fun fetchTaxis(listener: ResponseCallback<CBREList<TaxiDataModel>>) {
        val payload = hashMapOf("integration" to "MotherApp", "targetid" to AppConsts.clientID, "handler" to "fetchMotherAppv2")
        // The payload goes only into the URL, the POST is sent with no body, and the reply is
        // parsed as a CBREList for the callback.
        val url = urlWithPayloadAction(payload, "integration", listener)

        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("integration", TaxiListResponseType().type, listener)
    }

    override suspend fun fetchTaxisAsync(): HostApi.ApiResult<List<TaxiDataModel>, ApiError> {
        val payload = mapOf("integration" to "MotherApp", "targetid" to AppConsts.clientID, "handler" to "fetchMotherAppv2")
        val responseType = TaxiDataListResponseType().type
        // Here the payload is handed to makeRequest as a POST, and the reply is parsed as a plain
        // List, so the two paths read the same action into different container types.
        return hostApi.makeRequest("integration", responseType, payload, HostApi.RequestType.POST)
    }

    internal class TaxiListResponseType : TypeToken<ServerResponseModel<CBREList<TaxiDataModel>>>()
    internal class TaxiDataListResponseType : TypeToken<ServerResponseModel<List<TaxiDataModel>>>()
}
