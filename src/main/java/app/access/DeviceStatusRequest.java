package app.access;

import java.util.UUID;

/**
 * The register request an enrollment starts with; the device is registered once, whatever the account.
 */
final class DeviceStatusRequest extends EnrollmentRegisterRequest {
  DeviceStatusRequest(UUID accountId) {
    super(false);
  }
}
