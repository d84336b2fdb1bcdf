package tortanix

import accessmodels.AccessPayloadRequest
import accessmodels.AccessPayloadResponse
import com.telmetia.tortanix.models.AccessRightsData
import io.reactivex.Single
import java.util.UUID
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every path is scoped to an account UUID; HTTP error statuses arrive inside Response and must be
 * checked via isSuccessful.
 */
interface AccessRightsApi {

    /**
     * Creates the access payloads of an access right.
     *
     * @param accountId ID of the target TortaNix Account (UUID)
     * @param accessRightId ID of the target TortaNix AccessRight (UUID)
     */
    @Headers(
        "AlHeader:SUBSCRIPTION_KEY",
        "AlHeader:DEVICE_SIG",
        "AlHeader:AUTH"
    )
    /**
     * Creating payloads adds DEVICE_SIG, which the read below does not send.
     */
    @POST("app/api/accounts/{accountId}/accessrights/{accessRightId}/accessPayloads")
    fun createAccessPayloads(
        @Path(value = "accountId") accountId: UUID,
        @Path(value = "accessRightId") accessRightId: UUID,
        @Body payloadRequest: AccessPayloadRequest
    ): Single<Response<AccessPayloadResponse>>

    /**
     * Retrieves the access rights of the account.
     *
     * @param accountId ID of the target TortaNix Account (UUID)
     */
    @Headers(
        "AlHeader:SUBSCRIPTION_KEY",
        "AlHeader:AUTH"
    )
    /**
     * The reply body is a bare JSON array, hence Array rather than a wrapper object.
     */
    @GET("app/api/accounts/{accountId}/accessrights")
    fun getAccessRights(@Path(value = "accountId") accountId: UUID): Single<Response<Array<AccessRightsData>>>

}
