package app.access;

import model.DeviceRegistration;

import io.reactivex.Single;

import java.io.IOException;

import validation.Preconditions;

/*
 * Performs device enrollment with the enrollment service and stores the
 * resulting device id on the shared client
 */
final class EnrollmentAction implements RemoteRequestSource<EnrollmentRegisterRequest, DeviceRegistration> {

  /**
   * Looked up once per instance; AccessSdk's constructor registers EnrollmentServiceImpl under
   * this key, which the cast below depends on.
   */
  private final EnrollmentService enrollmentService = Preconditions.checkNotNull(
      AccessSdk.getRegistry().get(EnrollmentService.class),
      "Enrollment service must not be null");

  @Override
  public Single<DeviceRegistration> execute(EnrollmentRegisterRequest request) throws IOException {
    return ((EnrollmentServiceImpl) enrollmentService).enroll(request).doOnSuccess(EnrollmentAction::deliverResult);
  }

  /*
   * Apply the result to the shared client while holding the SDK lock
   */
  private static void deliverResult(DeviceRegistration response) {
    // Taking the SDK lock keeps the device id write from interleaving with configure or a
    // concurrent getSession build.
    AccessSdk.runLocked(client -> sendResult(response, client));
  }

  /*
   * Set the device id from the enrollment response on the client
   */
  private static void sendResult(DeviceRegistration response, SdkContextBuilder client) {
    client.setDeviceId(response.getDeviceId());
  }
}
