/*
 * Passes an enrollment authentication request on to the auth service taken from the SDK registry
 * and returns the service's answer as an RxJava Single.
 */
package app.access

import app.access.model.AuthenticationRequest
import app.access.model.AuthenticationResponse
import io.reactivex.Single
import java.io.IOException

class EnrollAuthenticateRepository :
    RemoteRequestSource<ImmutableAuthenticationRequest, AuthenticationResponse> {

    /**
     * Resolved once when the repository is constructed and reused for every execute call.
     */
    private val authService =
        AccessSdk.getRegistry().get(AuthService::class.java)

    @Throws(IOException::class)
    override fun execute(request: ImmutableAuthenticationRequest): Single<AuthenticationResponse> {
        // Builds a fresh request from the four exposed fields instead of passing the incoming one
        // through, so only username, password, enrollment flag and pin reach the service.
        val immutableRequest = ImmutableAuthenticationRequest(
            AuthenticationRequest()
                .withUsername(request.username)
                .withPassword(request.password)
                .withEnrollmentAllowed(request.isEnrollmentAllowed)
                .withPin(request.pin)
        )
        return authService.authenticate(immutableRequest)
    }
}
