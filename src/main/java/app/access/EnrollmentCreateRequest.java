/*
 * Describes a request to create the enrollment account for one device and expects an
 * EnrollmentAccount in return. The persistent flag is reported as auto-enroll, and dryRun defaults
 * to false in the two-argument constructor.
 */
package app.access;

import java.util.UUID;

import model.EnrollmentAccount;

import validation.Preconditions;

class EnrollmentCreateRequest implements AuthenticatedRequest<EnrollmentAccount> {

  protected final UUID deviceId;

  private final boolean persistent;
  private final boolean dryRun;

  @SuppressWarnings({"WeakerAccess"})
  public EnrollmentCreateRequest(UUID deviceId, boolean persistent) {
    // A null device id is rejected here, since equals and hashCode dereference it.
    this.deviceId = Preconditions.checkNotNull(deviceId, "Device Id must not be null");
    this.persistent = persistent;
    this.dryRun = false;
  }

  @SuppressWarnings({"WeakerAccess"})
  public EnrollmentCreateRequest(UUID deviceId, boolean persistent, boolean dryRun) {
    this.deviceId = Preconditions.checkNotNull(deviceId, "Device Id must not be null");
    this.persistent = persistent;
    this.dryRun = dryRun;
  }

  @Override
  public Class<EnrollmentAccount> getResultType() {
    return EnrollmentAccount.class;
  }

  @Override
  public boolean isAutoEnroll() {
    return persistent;
  }

  @SuppressWarnings({"unused", "WeakerAccess"})
  public boolean isDryRun() {
    return dryRun;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof EnrollmentCreateRequest)) {
      return false;
    }

    EnrollmentCreateRequest request = (EnrollmentCreateRequest) o;
    return deviceId.equals(request.deviceId);
  }

  @Override
  public int hashCode() {
    return deviceId.hashCode();
  }

  @Override
  public String toString() {
    // Lists deviceId and persistent; dryRun is not shown.
    return "AlEnrollmentCreateRequest {" +
           deviceId + ",  " +
           persistent + "}";
  }

  @Override
  public String getKey() {
    return "access.enroll.account_id";
  }
}
