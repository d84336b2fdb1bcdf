// Stand-in for the offline-lock access SDK (not served): the request and response bodies of its REST APIs (tortanix).
package accessmodels

import com.telmetia.tortanix.models.AccessPayloadsResponseData
import java.util.UUID

class AccessPayloadRequest(val deviceType: String)
class AccessPayloadResponse(val accessRightId: UUID, val payloads: List<AccessPayloadsResponseData>)
class AccountsResponse(val accountId: UUID)
class ConnectedAccountRequest(val token: String)
class ConnectedAccountResponse(val integrationId: UUID?, val status: String?)
class RegisterDeviceRequest(val publicKey: String)
class RegisterDeviceResponse(val deviceId: UUID)
class InviteSecret
class InviteTokenResponse
class PublicKeysResponse
