package com.telmetia.accesssdk.exceptions

import com.telmetia.accesssdk.enums.AlErrorCode

/**
 * Exception during an authentication operation.
 *
 * @constructor Create empty Al authentication exception
 */
class AlAuthenticationException : AlException {
    /**
     * Exception during an authentication.
     *
     * @param cause Error explaining what happened
     */
    constructor(cause: Throwable): super(AlErrorCode.UNKNOWN_ERROR, message = "An unknown error occurred while attempting to authenticate the user", "", cause)

    /**
     * Exception during an authentication.
     *
     */
    constructor(): super(AlErrorCode.UNKNOWN_ERROR, message = "An unknown error occurred while attempting to authenticate the user", "")

    /**
     * Exception during an authentication.
     *
     * @param message Error explaining what happened
     * @param cause Error that threw the exception
     */
    constructor(message: String, cause: Throwable): super(AlErrorCode.UNKNOWN_ERROR, message, "", cause)

    /**
     * Exception during an authentication.
     *
     * @param message Error explaining what happened
     */
    constructor(message: String): super(AlErrorCode.UNKNOWN_ERROR, message, "")

    /**
     * Every constructor reports AlErrorCode.UNKNOWN_ERROR with an empty third argument, so only
     * the message and cause vary. The empty companion lets extension members be declared on the
     * class name.
     */
    companion object
}
