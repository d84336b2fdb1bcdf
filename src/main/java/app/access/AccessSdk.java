package app.access;

import android.app.Application;

import com.telmetia.accesssdk.enums.AlErrorCode;
import com.telmetia.accesssdk.exceptions.AlAccountCreationException;
import com.telmetia.accesssdk.exceptions.AlDeviceRegistrationException;

import io.reactivex.Single;

import java.util.concurrent.locks.ReentrantLock;

import model.DeviceRegistration;
import model.EnrollmentAccount;
import model.SdkConfiguration;

import validation.Preconditions;

/**
 * Holds the single shared client, the service registry and the action factories of the SDK.
 */
public final class AccessSdk {

  /**
   * Declared before instance, so the lock exists by the time the constructor runs.
   */
  private static ReentrantLock lock = new ReentrantLock();
  private static AccessSdk instance = new AccessSdk();
  private final SdkContextBuilder client = new SdkContextBuilder();
  private final ServiceRegistry registry = new ServiceRegistry();
  private final ServiceFactory factories = new ServiceFactory();

  private AccessSdk() {
    // Every action and storage class resolves its service from this registry, so these must be
    // registered before any action is created.
    registry.register(new EnrollmentServiceImpl(), EnrollmentService.class);
    registry.register(new RightsServiceImpl(), RightsService.class);
    registry.register(new EncryptedStorage(), EnrollmentTag.class);
    registry.register(new DeviceSearchServiceImpl(), DeviceSearchService.class);
    registry.register(new DeviceLookupImpl(), DeviceLookup.class);

    registerFactories(factories);
  }

  /**
   * access the static service registry
   */
  static ServiceRegistry getRegistry() {
    return instance.registry;
  }

  static ServiceFactory getFactories() {
    return instance.factories;
  }

  /**
   * register the action factory for each request type
   */
  static void registerFactories(ServiceFactory factories) {
    // The setter names do not match the action names: for example, the request factory yields
    // EnrollmentInteractor and the device status factory yields the register action.
    factories.setDeviceStatusFactory(AccessSdk::registerAction);
    factories.setKeyFactory(AccessSdk::createAccountAction);
    factories.setStepFactory(AccessSdk::enrollDeviceAction);
    factories.setRequestFactory(AccessSdk::deviceStatusAction);
    factories.setRightsFactory(AccessSdk::rightsHandler);
    factories.setPayloadsFactory(AccessSdk::rightsAction);
    factories.accept(AccessSdk::authenticateAction);
  }

  /**
   * Reentrant, so an action that calls getSession or runLocked on the same thread does not
   * deadlock.
   */
  static void runLocked(ClientAction action) {
    lock.lock();
    try {
      action.run(instance.client);
      // register the default ConnectionCallbacks unless the registry already holds one
      if (!getRegistry().contains(ConnectionCallbacks.class)) {
        final Application application = Preconditions.checkNotNull(
            instance.client.getConfig().getApplication(),
            "Application must not be null",
            AlErrorCode.SDK_CONFIG_INVALID_APPLICATION);
        if (application != null) {
          getRegistry().register(new AnalyticsTracker(application), ConnectionCallbacks.class);
        }
      }
    } finally {
      lock.unlock();
    }
  }

  static Session getSession() {
    lock.lock();
    try {
      // Built under the lock so a session never sees a half-applied configure or device id update.
      return instance.client.build();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Fails with a device registration error.
   */
  private static Single deviceRegistrationFailure(EnrollmentRegisterRequest request) {
    return Single.error(new AlDeviceRegistrationException());
  }

  /**
   * Fails with an account creation error.
   */
  private static Single accountCreationFailure(EnrollmentCreateRequest request) {
    return Single.error(new AlAccountCreationException());
  }

  /**
   * creates the register action that actually does the registering
   */
  private static RemoteRequestSource<EnrollmentRegisterRequest, DeviceRegistration> registerAction(EnrollmentRegisterRequest request) {
    // A dry run never contacts the service; it always fails with a device registration error.
    if (request.isDryRun()) {
      return AccessSdk::deviceRegistrationFailure;
    }

    return new EnrollmentAction();
  }

  // creates the create account action
  private static RemoteRequestSource<EnrollmentCreateRequest, EnrollmentAccount> createAccountAction(EnrollmentCreateRequest request) {
    // Same dry run rule as registerAction, failing with an account creation error instead.
    if (request.isDryRun()) {
      return AccessSdk::accountCreationFailure;
    }
    return new DeviceDeregisterAction();
  }

  // creates the enroll device action
  private static RemoteRequestSource enrollDeviceAction(ConnectedAccountEnrollRequest connectedAccountEnrollRequest) {
    return new EnrollDeviceAction();
  }

  // creates the device status action
  private static RemoteRequestSource deviceStatusAction(EnrollmentRequest request) {
    return new EnrollmentInteractor();
  }

  // creates the rights handler
  private static RemoteRequestSource rightsHandler(AccessRightsPullRequest request) {
    return new RightsRequestHandler();
  }

  // creates the payload rights action
  private static RemoteRequestSource rightsAction(AccessPayloadsRequest request) {
    return new AccessRightsAction();
  }

  // creates the authenticate action
  private static RemoteRequestSource authenticateAction(ImmutableAuthenticationRequest request) {
    return new EnrollAuthenticateRepository();
  }

  // configures the client with this configuration
  private static void applyConfig(SdkConfig config, SdkContextBuilder client) {
    client.setConfig(config);
  }

  /**
   * Configure the SDK by providing an instance of {@link SdkConfiguration}
   *
   * @param configuration the SDK configuration
   */
  public static void configure(SdkConfiguration configuration) {
    final SdkConfiguration validated = Preconditions.checkNotNull(configuration, "Config must not be null",
        AlErrorCode.SDK_CONFIG_INVALID_CONFIG);

    // The wrapper is built outside the lock, so the lock is held only for the assignment.
    final SdkConfig config = new SdkConfig(validated);

    runLocked(client -> applyConfig(config, client));
  }

  /**
   * action interface used to invoke different actions on the client singleton
   */
  @FunctionalInterface
  interface ClientAction {

    /**
     * Perform an action on the client
     *
     * @param client the shared client
     */
    void run(SdkContextBuilder client);
  }
}
