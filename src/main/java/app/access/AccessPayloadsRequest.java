/*
 * Describes a payload pull as a cacheable authenticated request: the token and the force-refresh
 * flag come from the wrapped PayloadRequest, and the storage key is built from the right id and
 * device type.
 */
package app.access;

import java.util.UUID;

import model.AccessPayloads;
import model.PayloadRequest;

/**
 * Pulls the payloads of one access right for one device type, in the device's account.
 */
final class AccessPayloadsRequest implements AuthenticatedRequest<AccessPayloads> {
  final UUID deviceId;
  final UUID accountId;
  private final PayloadRequest request;

  AccessPayloadsRequest(PayloadRequest request, UUID deviceId, UUID accountId) {
    this.request = request;
    this.deviceId = deviceId;
    this.accountId = accountId;
  }

  UUID getAccessRightId() {
    return request.getRightId();
  }

  String getDeviceTypeName() {
    return request.getTarget().getDeviceType().name();
  }

  @Override
  public String getToken() {
    return request.getAccessToken();
  }

  @Override
  public boolean isForceRefresh() {
    return request.isIgnoreCache();
  }

  @Override
  public Class<AccessPayloads> getResultType() {
    return AccessPayloads.class;
  }

  @Override
  public String getKey() {
    // Each pair of right and device type gets its own key, "access.payloads.<right id>.<type enum
    // name>"; the device and account ids play no part.
    return "access.payloads." + getAccessRightId() + "." + getDeviceTypeName();
  }
}
