/*
 * Three enrollment steps against AccountApi, each wrapped in Single.defer so the session, its
 * environment and its key are read on subscription, not when the method is called. Each response
 * passes through body, which turns an unsuccessful reply or an empty body into that step's
 * exception, and the body is then mapped to the SDK's model.
 */
package app.access;

import accessmodels.ConnectedAccountRequest;
import accessmodels.RegisterDeviceRequest;

import com.telmetia.accesssdk.exceptions.AlAccountCreationException;
import com.telmetia.accesssdk.exceptions.AlAuthenticationException;
import com.telmetia.accesssdk.exceptions.AlDeviceRegistrationException;

import io.reactivex.Single;

import java.util.UUID;

import model.ConnectedAccount;
import model.DeviceRegistration;
import model.EnrollmentAccount;

import network.ApiFactory;

import org.spongycastle.util.encoders.Base64;

import retrofit2.Response;

import tortanix.AccountApi;

/**
 * Registers the device (with its public key), creates its account and connects the account to an integration,
 * through AccountApi. A response without a body becomes the SDK exception of its step.
 */
final class EnrollmentServiceImpl implements EnrollmentService {

  Single<DeviceRegistration> enroll(EnrollmentRegisterRequest request) {
    return Single.defer(() -> {
      final SdkContext session = (SdkContext) AccessSdk.getSession();
      // The device's public key is sent Base64-encoded in the register request.
      final String publicKey = Base64.toBase64String(session.getDevicePublicKey());
      return api(session).registerMobileDevice(new RegisterDeviceRequest(publicKey))
          .map(response -> new DeviceRegistration(body(response, new AlDeviceRegistrationException()).getDeviceId()));
    });
  }

  @Override
  public Single<EnrollmentAccount> createEnrollment(EnrollmentCreateRequest request) {
    return Single.defer(() -> api((SdkContext) AccessSdk.getSession()).getAccounts()
        .map(response -> new EnrollmentAccount(body(response, new AlAccountCreationException()).getAccountId())));
  }

  @Override
  public Single<ConnectedAccount> enrollDevice(UUID accountId, EnrollmentRequest enrollment) {
    // Connects the account to the enrollment's integration, sending the ID token.
    return Single.defer(() -> api((SdkContext) AccessSdk.getSession())
        .updateConnectedAccount(accountId, enrollment.getAccountId(), new ConnectedAccountRequest(enrollment.getToken()))
        .map(response -> new ConnectedAccount(
            body(response, new AlAuthenticationException("Enrollment failed: " + response.code())).getStatus())));
  }

  private static AccountApi api(SdkContext session) {
    return ApiFactory.create(session.getEnvironment(), AccountApi.class, session);
  }

  private static <T> T body(Response<T> response, Exception failure) throws Exception {
    // A successful reply with no body fails the same way as an error status.
    if (!response.isSuccessful() || response.body() == null) {
      throw failure;
    }
    return response.body();
  }
}
