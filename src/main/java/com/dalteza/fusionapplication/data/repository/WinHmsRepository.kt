/*
 * Fetches a building's ledger through a generic integration endpoint rather than a dedicated
 * method. The request names the integration, the target building and the handler as parameters.
 * "integration" is the method name given to buildUrl and execute. The reply is parsed as a
 * ServerResponseModel wrapping WinHmsLedgerResponse and is handed to the listener.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import com.google.gson.reflect.TypeToken

/**
 * WinHMS API Call Repository
 */
class WinHmsRepository : BaseRepository() {
    companion object {
        private const val INTEGRATION_KEY = "integration"
        private const val INTEGRATION_NAME = "WinHMS"
        private const val LEDGER_METHOD = "getLedger"
    }

    /**
     * Calling API to fetch ledger with building Id
     * @param buildingId id of the building
     */
    fun getLedger(listener: ResponseCallback<WinHmsLedgerResponse>, buildingId: String) {
        val parameters: MutableMap<String, String?> = HashMap()
        parameters[INTEGRATION_KEY] = INTEGRATION_NAME
        parameters["targetid"] = buildingId
        parameters["handler"] = LEDGER_METHOD

        // The URL is built for the "integration" method, while LEDGER_METHOD travels only as the
        // "handler" parameter.
        val apiRequest = buildUrl(parameters, INTEGRATION_KEY, listener)
            .let { ApiRequest().withMethod(ApiRequest.Method.POST, it) }

        // No body is attached, so the parameters reach the server only through buildUrl.
        apiRequest.execute(INTEGRATION_KEY, LedgerTypeToken().type, listener)
    }

    private class LedgerTypeToken : TypeToken<ServerResponseModel<WinHmsLedgerResponse>>()
}
