// Stand-in for the offline-lock access SDK (not served): the base of its exceptions.
package com.telmetia.accesssdk.exceptions

import com.telmetia.accesssdk.enums.AlErrorCode

open class AlException(
    val errorCode: AlErrorCode,
    message: String,
    val details: String,
    cause: Throwable? = null,
) : Exception(message, cause)
