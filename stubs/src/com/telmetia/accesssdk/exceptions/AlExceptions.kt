// Stand-in for the offline-lock access SDK (not served): the exceptions of its steps.
package com.telmetia.accesssdk.exceptions

import com.telmetia.accesssdk.enums.AlErrorCode

open class AlStepException(message: String, cause: Throwable?) : AlException(AlErrorCode.UNKNOWN_ERROR, message, "", cause)

class AlAccessPayloadsException @JvmOverloads constructor(message: String = "Access payloads failed") : AlStepException(message, null)
class AlAccessRightsException(message: String, cause: Throwable?) : AlStepException(message, cause) {
    constructor() : this("Access rights failed", null)
    constructor(message: String) : this(message, null)
    constructor(cause: Throwable) : this("Access rights failed", cause)
}
class AlAccountCreationException : AlStepException("Account creation failed", null)
class AlDeviceException(message: String) : AlStepException(message, null)
class AlDeviceNotRegisteredException : AlStepException("Device not registered", null)
class AlDeviceRegistrationException : AlStepException("Device registration failed", null)
class AlInvalidAccessRightException : AlStepException("Invalid access right", null)
class AlInvalidHeadersException : AlStepException("Invalid headers", null)
class AlInvalidResponseException : AlStepException("Invalid response", null)
class AlInvalidSubscriptionKeyException : AlStepException("Invalid subscription key", null)
class AlServerException : AlStepException("Server error", null)

class AlParameterFormatException @JvmOverloads constructor(message: String = "Parameter format error") : RuntimeException(message)
class AlRuntimeException(cause: Throwable) : RuntimeException(cause)
class AlStorageException(cause: Throwable) : RuntimeException(cause)
