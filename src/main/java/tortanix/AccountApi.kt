/*
 * Retrofit declarations for device registration and account calls. Each returns an RxJava Single
 * of the full Retrofit Response, so the HTTP status can be checked before the body is read.
 * Retrofit adds every static Headers entry to the method's requests. Registration carries no AUTH
 * entry, and only the two calls with a body list the JSON content type.
 */
package tortanix

import accessmodels.AccountsResponse
import accessmodels.ConnectedAccountRequest
import accessmodels.ConnectedAccountResponse
import accessmodels.RegisterDeviceRequest
import accessmodels.RegisterDeviceResponse
import io.reactivex.Single
import java.util.UUID
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface AccountApi {

    /**
     * Registers the mobile device.
     */
    @Headers(
        "AlHeader:CONTENT_TYPE_JSON",
        "AlHeader:SUBSCRIPTION_KEY",
        "AlHeader:DEVICE_SIG"
    )
    @POST("app/api/mobiledevices")
    fun registerMobileDevice(@Body request: RegisterDeviceRequest): Single<Response<RegisterDeviceResponse>>

    /**
     * Updates a connected account of the given account.
     */
    @Headers(
        "AlHeader:CONTENT_TYPE_JSON",
        "AlHeader:SUBSCRIPTION_KEY",
        "AlHeader:DEVICE_SIG",
        "AlHeader:AUTH"
    )
    @POST("app/api/accounts/{accountId}/connectedaccounts/{integrationId}")
    fun updateConnectedAccount(
        @Path(value = "accountId") accountId: UUID,
        @Path(value = "integrationId") integrationId: UUID,
        @Body request: ConnectedAccountRequest
    ): Single<Response<ConnectedAccountResponse>>

    /**
     * Posts to the accounts endpoint and returns the accounts.
     */
    @Headers(
        "AlHeader:SUBSCRIPTION_KEY",
        "AlHeader:AUTH"
    )
    /**
     * A POST that sends no request body.
     */
    @POST("app/api/accounts")
    fun getAccounts(): Single<Response<AccountsResponse>>
}
