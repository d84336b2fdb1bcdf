package com.dalteza.fusionapplication.data.repository

import com.google.gson.JsonObject as k_2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service that calls an API action by name.
 */
interface ActionApiService {
    
    /**
     * GET request 
     * @param action The API action/method name
     * @param payload JSON payload as query parameter
     * @return Response with JSON body
     */
    @GET("{action}")
    suspend fun fetchAction(
        @Path("action") action: String,
        @Query("payload") payload: String?
    ): Response<k_2>
    
    /**
     * POST request 
     * @param action The API action/method name
     * @param payload JSON payload sent as the request body
     * @return Response with JSON body
     */
    @POST("{action}")
    suspend fun postAction(
        @Path("action") action: String,
        @Body payload: k_2
    ): Response<k_2>
}
