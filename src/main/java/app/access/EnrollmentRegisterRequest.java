/*
 * Describes the device registration request and expects a DeviceRegistration in return, with
 * auto-enroll taken from the enabled flag and dryRun defaulting to false.
 */
package app.access;

import java.util.UUID;

import model.DeviceRegistration;

class EnrollmentRegisterRequest implements AuthenticatedRequest<DeviceRegistration> {

  /**
   * A fixed UUID, the same in every instance, so all register requests are equal and share one
   * hash code regardless of enabled or dryRun.
   */
  private final UUID requestId = UUID.fromString("88888888-4444-4444-4444-CCCCCCCCCCCC");

  private final boolean enabled;
  private final boolean dryRun;

  @SuppressWarnings({"WeakerAccess"})
  EnrollmentRegisterRequest(boolean enabled) {
    this.enabled = enabled;
    this.dryRun = false;
  }

  @SuppressWarnings({"WeakerAccess"})
  EnrollmentRegisterRequest(boolean enabled, boolean dryRun) {
    this.enabled = enabled;
    this.dryRun = dryRun;
  }

  @Override
  public Class<DeviceRegistration> getResultType() {
    return DeviceRegistration.class;
  }

  @Override
  public boolean isAutoEnroll() {
    return enabled;
  }

  @SuppressWarnings({"unused", "WeakerAccess"})
  public boolean isDryRun() {
    return dryRun;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof EnrollmentRegisterRequest)) {
      return false;
    }

    EnrollmentRegisterRequest request = (EnrollmentRegisterRequest) o;
    return requestId.equals(request.requestId);
  }

  @Override
  public int hashCode() {
    return requestId.hashCode();
  }

  @Override
  public String toString() {
    // Shows requestId and enabled; dryRun is left out.
    return "AlEnrollmentRegisterRequest {" +
           requestId + ",  " +
           enabled + "}";
  }

  @Override
  public String getKey() {
    return "access.enroll.device_id";
  }
}
