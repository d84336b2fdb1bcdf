package com.dalteza.fusionapplication.feature.mobileaccess

import com.dalteza.fusionapplication.data.HostApi
import theme.ApiError

/**
 * Operations related to mobile access
 */
interface AccessApi {
    /**
     * API to open Gallagher door with provided JWT
     *
     * @param jwt JWT for gallagher door
     *
     * @return [HostApi.ApiResult]
     */
    suspend fun openGallagherDoor(jwt: String?): HostApi.ApiResult<Any?, ApiError>

    /**
     * API to request building access help
     *
     * @param comment comments
     * @param errorCode error code
     * @param errorMessage error message
     * @param proxyId proxy id
     *
     * @return [HostApi.ApiResult]
     */
    suspend fun requestAccessHelp(comment: String?, errorCode: String?, errorMessage: String?, proxyId: String?): HostApi.ApiResult<Any?, ApiError>
}
