/*
 * Calls OpenpathIntegrationService.postIntegration against the stub backend with Gson-encoded
 * IntegrationRequest bodies for two building ids. It then checks the token or the error in each
 * response body. The service is built for each test instance with Retrofit, using the API base
 * URL, a client with HeaderInterceptor and a Gson converter.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.HeaderInterceptor
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.request.integration.IntegrationRequest
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The server hands out the building's Openpath mobile token; an unknown building gets none. */
@RunWith(RobolectricTestRunner::class)
class OpenpathIntegrationServiceTest {

    private val backend = StubBackend()

    // Until di/AppModule is in the build, the service is made the way its provider makes it.
    private val service = Retrofit.Builder().baseUrl(AppConsts.BASE_URL_API)
        .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(OpenpathIntegrationService::class.java)

    /**
     * JUnit makes a new instance for each test, so each test gets its own StubBackend, stopped
     * here afterwards.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun buildingTokenIsHandedOutAndAnUnknownBuildingGetsAnError() = runBlocking {
        val gson = Gson()
        // Building "1" is set up on the stub, so the response data carries its mobile token.
        val known = service.postIntegration(gson.toJson(IntegrationRequest("Openpath", "getMobileToken", "1"))).body()!!
        assertEquals("op-mobile-token-building-1", known.data!!.token)

        // Building "9" has no setup, so the token is null and errorMessage carries the reason; the
        // ?. lets data itself be null as well.
        val unknown = service.postIntegration(gson.toJson(IntegrationRequest("Openpath", "getMobileToken", "9"))).body()!!
        assertNull(unknown.data?.token)
        assertEquals("Openpath is not set up for this building", unknown.errorMessage)
    }
}
