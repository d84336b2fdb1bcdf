/*
 * Declares one suspending call that returns an IsProxyUserResponse or an ApiError in HostApi's
 * result type.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.proxy.IsProxyUserResponse
import theme.ApiError

interface IsProxyUserRepository {
    suspend fun fetchIsProxyUser(): HostApi.ApiResult<IsProxyUserResponse, ApiError>
}
