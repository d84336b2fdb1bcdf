// Stand-in for the offline-lock access SDK (not served): the bodies of the access-rights API's answers.
package com.telmetia.tortanix.models

import java.util.UUID

/** One access right of an account: the device types it opens and how to show it. */
class AccessRightsData(val id: UUID, val deviceTypes: Array<String>, val renderParameters: HashMap<String, String>?)

/** One payload of an access right: the payload (Base64) and the device type it is for. */
class AccessPayloadsResponseData(private val payload: String, private val deviceType: String) {
    fun a(): String = payload
    fun b(): String = deviceType
}
