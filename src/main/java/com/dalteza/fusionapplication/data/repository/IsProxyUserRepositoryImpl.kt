/*
 * Asks HostApi for the "proxyIsUser" action with no payload and returns its result as is.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.proxy.IsProxyUserResponse
import com.google.gson.reflect.TypeToken
import theme.ApiError

    internal class IsProxyUserRepositoryImpl(
    private val hostApi: HostApi
) : BaseRepository(), IsProxyUserRepository {

    override suspend fun fetchIsProxyUser(): HostApi.ApiResult<IsProxyUserResponse, ApiError> {
        val responseType = IsProxyUserResponseType().type
        return hostApi.makeRequest("proxyIsUser", responseType)
    }

    /**
     * The type passed to makeRequest wraps IsProxyUserResponse in ServerResponseModel, while the
     * declared result holds IsProxyUserResponse itself.
     */
    internal class IsProxyUserResponseType :
            TypeToken<ServerResponseModel<IsProxyUserResponse>>()
}
