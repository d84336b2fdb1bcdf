// Stand-in for the offline-lock access SDK (not served): its public request types for access and device queries.
package api

import com.telmetia.accesssdk.enums.AlDeviceType

/** An access request. */
class AccessRequest

/** The envelope a request arrives in. */
class RequestEnvelope(val request: AccessRequest?)

/** A query for a device by id and the device types wanted. */
class DeviceQuery(val deviceId: Long, val deviceTypes: Array<AlDeviceType>?)
