// Stand-in for the offline-lock access SDK (not served): its public models: configuration, requests and results.
package model

import android.app.Application
import com.telmetia.accesssdk.enums.AlDeviceType
import com.telmetia.accesssdk.enums.AlPayloadState
import app.access.PlatinumDevice
import java.io.Serializable
import java.util.UUID

class SdkConfiguration {
    var subscriptionKey: UUID? = null
        private set
    var application: Application? = null
        private set
    val attributes = HashMap<String, String>()

    fun withSubscriptionKey(key: UUID) = apply { subscriptionKey = key }
    fun withApplication(application: Application?) = apply { this.application = application }
}

class OrderReceiptPresenter {
    var token: String? = null
        private set
    var integrationId: UUID? = null
        private set

    fun withToken(token: String) = apply { this.token = token }
    fun withIntegrationId(integrationId: UUID) = apply { this.integrationId = integrationId }
}

data class EnrollmentResult(val deviceId: UUID?, val accountId: UUID?, val result: String?) : Serializable
data class DeviceRegistration(val deviceId: UUID) : Serializable
data class EnrollmentAccount(val accountId: UUID) : Serializable
data class ConnectedAccount(val result: String?) : Serializable

class AccessRight(val id: UUID, val deviceTypes: Array<AlDeviceType>, val renderParameters: HashMap<String, String>?) : Serializable
class AccessRights(val rights: Array<AccessRight>) : Serializable
class AccessPayload(val rightId: UUID, val deviceType: AlDeviceType, val payload: ByteArray) : Serializable
class AccessPayloads(val payloads: Array<AccessPayload>) : Serializable

class RightsRequest {
    var isIgnoreCache = false
        private set
    val isIncludeInactive = false

    fun withIgnoreCache(ignoreCache: Boolean) = apply { isIgnoreCache = ignoreCache }
}

class RequestTarget {
    var deviceType: AlDeviceType? = null
        private set

    fun withDeviceType(deviceType: AlDeviceType) = apply { this.deviceType = deviceType }
}

class PayloadRequest {
    var accessToken: String? = null
        private set
    var isIgnoreCache = false
        private set
    var rightId: UUID? = null
        private set
    var target: RequestTarget? = null
        private set

    fun withAccessToken(token: String) = apply { accessToken = token }
    fun withIgnoreCache(ignoreCache: Boolean) = apply { isIgnoreCache = ignoreCache }
    fun withRightId(rightId: UUID) = apply { this.rightId = rightId }
    fun withTarget(target: RequestTarget) = apply { this.target = target }
}

class PayloadCommand {
    var payload: AccessPayload? = null
        private set

    fun withPayload(payload: AccessPayload) = apply { this.payload = payload }
}

class PayloadStateEvent(val state: AlPayloadState)

class DiscoveredDevice(val device: PlatinumDevice)
