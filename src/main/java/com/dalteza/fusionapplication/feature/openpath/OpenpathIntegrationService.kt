/*
 * Retrofit call that fetches an Openpath mobile token from the integration endpoint.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.dalteza.fusionapplication.data.ServerResponseModel
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2
import retrofit2.Response

interface OpenpathIntegrationService {

    /**
     * The JSON payload is sent as the query parameter "payload", not as a request body; o_2 and
     * t_2 are POST and Query under import aliases.
     */
    @o_2("integration")
    suspend fun postIntegration(@t_2("payload") payload: String): Response<ServerResponseModel<OpenpathMobileTokenResponse>>

}
