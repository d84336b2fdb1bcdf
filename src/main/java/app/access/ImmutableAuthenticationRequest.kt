/*
 * Wraps an AuthenticationRequest so it can be sent as an authenticated operation named
 * "enroll.authenticate" that expects an AuthenticationResponse.
 */
package app.access

import app.access.model.AuthenticationRequest
import app.access.model.AuthenticationResponse

data class ImmutableAuthenticationRequest(
    private val authenticationRequest: AuthenticationRequest,
) : AuthenticatedRequest<AuthenticationResponse> {

    /**
     * Username, password and pin are copied once at construction, so later changes to the wrapped
     * request do not show here.
     */
    val username: String = authenticationRequest.username
    val password: String = authenticationRequest.password
    val pin: String = authenticationRequest.pin

    override val resultType = AuthenticationResponse::class.java
    override val operationName = "enroll.authenticate"

    /**
     * Unlike the copied fields, this is read from the wrapped request on every access.
     */
    override val isEnrollmentAllowed: Boolean
        get() = authenticationRequest.isEnrollmentAllowed

    override fun toString(): String =
        "AlImmutableAuthenticationRequest(authenticationRequest=$authenticationRequest)"

    companion object
}
