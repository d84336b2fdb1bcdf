package com.dalteza.fusionapplication.feature.mobileaccess

import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.google.gson.reflect.TypeToken
import theme.ApiError

/**
 * Class which provides api actions for mobile access
 */
class MobileAccessRepository(val api: HostApi) : BaseRepository(), AccessApi {

    /**
     * These names are passed to HostApi.makeRequest. Both calls POST and read the reply as Any, so
     * no typed body is returned.
     */
    companion object {
        const val ENDPOINT_GALLAGHER_OPEN_DOOR = "gallagherSpacesOpenDoor"
        const val ENDPOINT_REQUEST_ACCESS_HELP = "requestBuildingAccessHelp"
    }

    /**
     * API to open Gallagher door with provided JWT
     *
     * @param jwt JWT for gallagher door
     *
     * @return [HostApi.ApiResult]
     */
    override suspend fun openGallagherDoor(jwt: String?): HostApi.ApiResult<Any?, ApiError> = api.makeRequest(
        endpoint = ENDPOINT_GALLAGHER_OPEN_DOOR,
        responseType = object : TypeToken<ServerResponseModel<Any>>() {}.type,
        payload = mapOf(
            Pair("jwt", jwt),
        ),
        requestType = HostApi.RequestType.POST,
    )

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
    override suspend fun requestAccessHelp(comment: String?, errorCode: String?, errorMessage: String?, proxyId: String?): HostApi.ApiResult<Any?, ApiError> = api.makeRequest(
        endpoint = ENDPOINT_REQUEST_ACCESS_HELP,
        responseType = object : TypeToken<ServerResponseModel<Any>>() {}.type,
        payload = mapOf(
            Pair("comment", comment),
            Pair("error_code", errorCode),
            Pair("error_message", errorMessage),
            Pair(
                "id_array",
                mutableMapOf<String, String>().apply {
                    // A null or blank proxyId still sends "id_array", as an empty map. The "Proxy
                    // ID" key, including its space, is sent as written.
                    if (!proxyId.isNullOrBlank()) {
                        put("Proxy ID", proxyId)
                    }
                },
            ),
        ),
        requestType = HostApi.RequestType.POST,
    )
}
