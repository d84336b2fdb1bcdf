/*
 * Runs two enrollment flows in the background and hands their results to callbacks on the
 * foreground scheduler. Each flow first registers the device, records the returned device id in
 * the SDK context and creates the device's enrollment account. It then sends either a payload
 * enrollment or a rights pull, built from the caller's request, the device id and the account id.
 * Every subscription is kept in one CompositeDisposable, so dispose() cancels all flows still
 * running. Callbacks are read when a flow starts, so setEnrollCallback or setRightsCallback must
 * be called before enrollDevice or requestRights.
 */
package app.access;

import callback.AccessCallback;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;

import model.AccessPayloads;
import model.AccessRights;
import model.DeviceRegistration;
import model.EnrollmentAccount;
import model.PayloadRequest;
import model.RightsRequest;

import schedulers.AppSchedulers;

import validation.Preconditions;

public class EnrollmentManager implements Disposable {

  /**
   * Holds every started flow; once it is disposed, RxJava disposes any later addition at once, so
   * flows started after dispose() are cancelled straight away.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Until a callback is set, success results are dropped and errors go to RxJava's default error
   * consumer.
   */
  private Consumer<AccessRights> rightsSuccessConsumer = Functions.emptyConsumer();
  private Consumer<Throwable> rightsErrorConsumer = Functions.ERROR_CONSUMER;
  private Consumer<AccessPayloads> enrollSuccessConsumer = Functions.emptyConsumer();
  private Consumer<Throwable> enrollErrorConsumer = Functions.ERROR_CONSUMER;

  public EnrollmentManager() {
  }

  /**
   * Builds a register request with auto-enroll off and runs it through the action the
   * device-status factory creates for it; the result carries the device id used by later steps.
   */
  private static SingleSource<DeviceRegistration> sendRegisterRequest() throws IOException {
    // A fresh register request per call, with enabled off.
    final EnrollmentRegisterRequest request = new EnrollmentRegisterRequest(false);
    return ((SingleAction) AccessSdk.getFactories().getDeviceStatusFactory().create(request)).execute(request);
  }

  /**
   * Performs the same steps as sendRegisterRequest; the rights flow uses this one.
   */
  private static SingleSource<DeviceRegistration> sendRegisterRequestAsync() throws IOException {
    final EnrollmentRegisterRequest request = new EnrollmentRegisterRequest(false);
    return ((SingleAction) AccessSdk.getFactories().getDeviceStatusFactory().create(request)).execute(request);
  }

  /**
   * Stores the registered device id in the SDK context through AccessSdk.runLocked before the key
   * request is executed, then turns the returned EnrollmentAccount into a payloads request.
   */
  private static SingleSource<AccessPayloadsRequest> createDeviceEnrollment(final PayloadRequest request, final DeviceRegistration registration) throws IOException {
    final EnrollmentCreateRequest enrollmentCreateRequest = new EnrollmentCreateRequest(registration.getDeviceId(), false);
    AccessSdk.runLocked(nativeSdk -> notifyDeviceRegisteredAck(registration, nativeSdk));
    return ((SingleAction) AccessSdk.getFactories().getKeyFactory().create(enrollmentCreateRequest)).execute(enrollmentCreateRequest).map(deviceInfo -> buildEnrollRequest(request, registration, (EnrollmentAccount) deviceInfo));
  }

  /**
   * Same sequence as createDeviceEnrollment, ending in a rights pull request instead of a payloads
   * request.
   */
  private static SingleSource<AccessRightsPullRequest> createRightsEnrollment(final RightsRequest request, final DeviceRegistration registration) throws IOException {
    final EnrollmentCreateRequest enrollmentCreateRequest = new EnrollmentCreateRequest(registration.getDeviceId(), false);
    AccessSdk.runLocked(nativeSdk -> notifyDeviceRegistered(registration, nativeSdk));
    return ((SingleAction) AccessSdk.getFactories().getKeyFactory().create(enrollmentCreateRequest)).execute(enrollmentCreateRequest).map(deviceInfo -> buildRightsRequest(request, registration, (EnrollmentAccount) deviceInfo));
  }

  /**
   * For example, caller request R, registered device id D and account id A give
   * AccessPayloadsRequest(R, D, A), in that argument order.
   */
  private static AccessPayloadsRequest buildEnrollRequest(final PayloadRequest request, final DeviceRegistration registration, final EnrollmentAccount deviceInfo) {
    return new AccessPayloadsRequest(
      request,
      registration.getDeviceId(),
      deviceInfo.getAccountId());
  }

  private static AccessRightsPullRequest buildRightsRequest(final RightsRequest request, final DeviceRegistration registration, final EnrollmentAccount deviceInfo) {
    return new AccessRightsPullRequest(
      request,
      registration.getDeviceId(),
      deviceInfo.getAccountId());
  }

  private static SingleSource<AccessPayloads> sendEnrollment(final AccessPayloadsRequest request) throws IOException {
    return ((SingleAction) AccessSdk.getFactories().getPayloadsFactory().create(request)).execute(request);
  }

  private static SingleSource<AccessRights> sendRightsRequest(final AccessRightsPullRequest request) throws IOException {
    return ((SingleAction) AccessSdk.getFactories().getRightsFactory().create(request)).execute(request);
  }

  private static void notifyDeviceRegisteredAck(DeviceRegistration registration, SdkContextBuilder nativeSdk) {
    nativeSdk.setDeviceId(registration.getDeviceId());
  }

  private static void notifyDeviceRegistered(DeviceRegistration registration, SdkContextBuilder nativeSdk) {
    nativeSdk.setDeviceId(registration.getDeviceId());
  }

  @Override
  public void dispose() {
    disposables.dispose();
  }

  @Override
  public boolean isDisposed() {
    return disposables.isDisposed();
  }

  public void enrollDevice(final PayloadRequest request) {
    Preconditions.checkNotNull(request, "Request must not be null");
    // defer postpones the register call until subscription, so it runs on the background scheduler
    // and an IOException from any step reaches the error consumer instead of the caller.
    final Disposable disposable = Single.defer(EnrollmentManager::sendRegisterRequest)
                                        .flatMap(registration -> createDeviceEnrollment(request, registration))
                                        .flatMap(EnrollmentManager::sendEnrollment)
                                        .subscribeOn(AppSchedulers.background())
                                        .observeOn(AppSchedulers.foreground())
                                        .subscribe(enrollSuccessConsumer, enrollErrorConsumer);
    // Tracked so dispose() can cancel the flow while it is still running.
    disposables.add(disposable);
  }

  public void requestRights(final RightsRequest request) {
    Preconditions.checkNotNull(request, "Request must not be null");
    // Same pipeline as enrollDevice, ending in a rights fetch delivered to the rights consumers.
    final Disposable disposable = Single.defer(EnrollmentManager::sendRegisterRequestAsync)
                                        .flatMap(registration -> createRightsEnrollment(request, registration))
                                        .flatMap(EnrollmentManager::sendRightsRequest)
                                        .subscribeOn(AppSchedulers.background())
                                        .observeOn(AppSchedulers.foreground())
                                        .subscribe(rightsSuccessConsumer, rightsErrorConsumer);
    disposables.add(disposable);
  }

  public void setEnrollCallback(final AccessCallback<AccessPayloads> callback) {
    // A null callback resets both consumers to the defaults.
    enrollSuccessConsumer = (callback == null) ? Functions.emptyConsumer() : callback::onSuccess;
    enrollErrorConsumer = (callback == null) ? Functions.ERROR_CONSUMER : callback::onError;
  }

  public void setRightsCallback(final AccessCallback<AccessRights> callback) {
    rightsSuccessConsumer = (callback == null) ? Functions.emptyConsumer() : callback::onSuccess;
    rightsErrorConsumer = (callback == null) ? Functions.ERROR_CONSUMER : callback::onError;
  }
}
