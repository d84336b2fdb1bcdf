package app.access.model

import java.io.Serializable

/** The answer to an authentication. */
class AuthenticationResponse : Serializable
