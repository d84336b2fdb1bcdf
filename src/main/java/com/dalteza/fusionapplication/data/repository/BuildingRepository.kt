/*
 * Sends the two registration PIN checks as POSTs. urlWithPayloadAction places the pin and the ids
 * in the URL rather than in a body. Both checks read the reply as a ServerResponseModel of Any, so
 * its data stays untyped for the listener.
 */
package com.dalteza.fusionapplication.data.repository

import com.android.volley.Request
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.google.gson.reflect.TypeToken

/**
 * The registration PIN checks. A wrong PIN comes back as an error; status code 515 means too many
 * attempts.
 */
class BuildingRepository : BaseRepository() {

    /**
     * One type serves both checks; a new instance is made for each call.
     */
    private class PinResponseType : TypeToken<ServerResponseModel<Any>>()

    /**
     * The building check sends only pin and buildingid.
     */
    fun validateBuildingPin(pin: String, buildingId: String, listener: ResponseCallback<Any>) {
        val payload = mapOf("pin" to pin, "buildingid" to buildingId)
        val url = urlWithPayloadAction(payload, "validateBuildingPin", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("validateBuildingPin", PinResponseType().type, listener)
    }

    /**
     * Adds tenantid to the building check's payload; the action name is passed both to the URL
     * builder and to execute.
     */
    fun verifyTenancyPin(pin: String, buildingId: String, tenantId: String, listener: ResponseCallback<Any>) {
        val payload = mapOf("pin" to pin, "buildingid" to buildingId, "tenantid" to tenantId)
        val url = urlWithPayloadAction(payload, "verifyTenancyPin", listener)
        ApiRequest().withMethod(Request.Method.POST, url)
            .execute("verifyTenancyPin", PinResponseType().type, listener)
    }
}
