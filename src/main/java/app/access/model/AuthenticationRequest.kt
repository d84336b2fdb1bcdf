/*
 * Credentials built fluently: each with call sets one field and returns the same request, and the
 * setters are private, so fields change only through these calls; unset fields stay empty or
 * false.
 */
package app.access.model

/** A user's credentials for enrollment. */
class AuthenticationRequest {
    var username: String = ""
        private set
    var password: String = ""
        private set
    var pin: String = ""
        private set
    var isEnrollmentAllowed: Boolean = false
        private set

    fun withUsername(username: String) = apply { this.username = username }
    fun withPassword(password: String) = apply { this.password = password }
    fun withPin(pin: String) = apply { this.pin = pin }
    fun withEnrollmentAllowed(enrollmentAllowed: Boolean) = apply { isEnrollmentAllowed = enrollmentAllowed }
}
