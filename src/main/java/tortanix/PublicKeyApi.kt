/*
 * Fetches public keys as a Retrofit Call, run by execute or enqueue.
 */
package tortanix

import accessmodels.PublicKeysResponse
import retrofit2.Call
import retrofit2.http.GET

interface PublicKeyApi {

    @GET("origin/publickeys/")
    fun fetchPublicKeys(): Call<PublicKeysResponse>
}
