package app.access;

import java.util.Objects;
import java.util.UUID;

/**
 * A request of a device within an account; id is the account the request is sent to.
 */
abstract class AccountScopedRequest {
  protected final UUID deviceId;
  protected final UUID accountId;
  protected final UUID id;

  AccountScopedRequest(UUID deviceId, UUID accountId) {
    this.deviceId = deviceId;
    this.accountId = accountId;
    this.id = accountId;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AccountScopedRequest && Objects.equals(deviceId, ((AccountScopedRequest) o).deviceId)
           && Objects.equals(accountId, ((AccountScopedRequest) o).accountId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(deviceId, accountId);
  }
}
