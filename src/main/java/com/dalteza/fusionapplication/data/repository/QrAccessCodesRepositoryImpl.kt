/*
 * Requests the "getMobileAccess" action through HostApi and parses the wrapped reply into a
 * QrAccessCodesResponse.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.mobileaccess.QrAccessCodesResponse
import com.google.gson.reflect.TypeToken
import theme.ApiError

internal class QrAccessCodesRepositoryImpl(
        val hostApi: HostApi
) : QrAccessCodesRepository {

    override suspend fun fetchQrAccessCodes(
            refresh: Boolean
    ): HostApi.ApiResult<QrAccessCodesResponse, ApiError> {

        // The refresh key is added only when refresh is true, with the value 1, and for false the
        // map stays empty instead of carrying 0.
        val data = mutableMapOf<String, Any>().apply {
            if (refresh) {
                set("refresh", 1)
            }
        }

        val responseType = QrAccessCodesResponseType().type

        return hostApi.makeRequest("getMobileAccess", responseType, data)
    }

    internal class QrAccessCodesResponseType :
            TypeToken<ServerResponseModel<QrAccessCodesResponse>>()
}
