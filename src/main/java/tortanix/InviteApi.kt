/*
 * Posts an invite secret to create tokens for one invite and returns the full Response in a
 * Single. Unlike the other APIs here, the subscription key is a header value the caller supplies,
 * and the id is a plain string rather than a UUID.
 */
package tortanix

import accessmodels.InviteSecret
import accessmodels.InviteTokenResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface InviteApi {
    /**
     * Creates an invite token.
     *
     * @param inviteId Invite ID
     */
    @POST("invitetoken/api/Invites/{inviteId}/tokens")
    fun postInviteTokens(
        @Header("alle-subscription-key") subscriptionKey: String,
        @Path("inviteId") inviteId: String,
        @Body inviteSecret: InviteSecret
    ): Single<Response<InviteTokenResponse>>
}
