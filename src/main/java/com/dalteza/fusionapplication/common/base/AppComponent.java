/*
 * Wires the app's object graph by hand. A root component holds an application-context module and
 * an AppModule, and each of its dependency methods calls a static factory on those modules every
 * time it is asked, so nothing at the root level is cached. The root hands out a retained
 * component, which hands out activity components; these in turn hand out fragment components and,
 * through a builder that needs a SavedStateHandle, view-model components. Every child keeps
 * references to its ancestors and reaches back into the root for HostApi, date formats, the device
 * store and other shared services. View models are resolved by class-name key through a map of
 * id-switched providers, and five fragment types get a HostApi written into a field.
 */
package com.dalteza.fusionapplication.common.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.data.HostApi;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.repository.IsProxyUserRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.LoadingBayRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.QrAccessCodesRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.TaxiRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.TsrRepositoryImpl;
import com.dalteza.fusionapplication.data.repository.VisitorRepositoryImpl;
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment;
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel;
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModelKey;
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment;
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment_MembersInjector;
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBayListFragment;
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModel;
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModelKey;
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment;
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModel;
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModelKey;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModel;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModelKey;
import com.dalteza.fusionapplication.feature.mobileaccess.MobileAccessRepository;
import com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModel;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModelKey;
import com.dalteza.fusionapplication.feature.openpath.OpenpathCheckUserFragment;
import com.dalteza.fusionapplication.feature.openpath.OpenpathIntegrationService;
import com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModel;
import com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModelKey;
import com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorsFragment;
import com.dalteza.fusionapplication.feature.openpath.OpenpathManager;
import com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModel;
import com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModelKey;
import com.dalteza.fusionapplication.feature.openpath.OpenpathRepository;
import com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsBottomSheet;
import com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModel;
import com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModelKey;
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment;
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment_MembersInjector;
import com.dalteza.fusionapplication.feature.ordering.tipping.OrderTippingBottomSheet;
import com.dalteza.fusionapplication.feature.ordering.tipping.OrderTippingBottomSheet_MembersInjector;
import com.dalteza.fusionapplication.feature.ordering.vendordetails.RitualAuthActivity;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModelKey;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutFragment;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModelKey;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModelKey;
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet;
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModel;
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModelKey;
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationFragment;
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModel;
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModelKey;
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment;
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModel;
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModelKey;
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserFragment;
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel;
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModelKey;
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationFragment;
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModel;
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModelKey;
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsBottomSheet;
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModel;
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModelKey;
import com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayFragment;
import com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayViewModel;
import com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayViewModelKey;
import com.dalteza.fusionapplication.feature.qrscanner.QrScannerFragment;
import com.dalteza.fusionapplication.feature.qrscanner.QrScannerViewModel;
import com.dalteza.fusionapplication.feature.qrscanner.QrScannerViewModelKey;
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationFragment;
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationViewModel;
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationViewModelKey;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModel;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModelKey;
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterSheet;
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterViewModel;
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterViewModelKey;
import com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetailsFragment;
import com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetailsFragment_MembersInjector;
import com.dalteza.fusionapplication.feature.taxi.TaxiFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxiFragment_MembersInjector;
import com.dalteza.fusionapplication.feature.taxi.TaxisFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxisViewModel;
import com.dalteza.fusionapplication.feature.taxi.TaxisViewModelKey;
import com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingFragment;
import com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModel;
import com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModelKey;
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestFragment;
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModel;
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModelKey;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModel;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModelKey;
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsFragment;
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsFragment;
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModel;
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModelKey;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListFragment;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModel;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModelKey;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModel;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModelKey;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import di.AppModule;
import di.AppModule_GetBaseUrlFactory;
import di.AppModule_ProvideAppPreferencesFactory;
import di.AppModule_ProvideBuildingDataModelFactory;
import di.AppModule_ProvideCheckoutRepositoryFactory;
import di.AppModule_ProvideDateFormatsFactory;
import di.AppModule_ProvideDeviceStoreFactory;
import di.AppModule_ProvideGsonFactory;
import di.AppModule_ProvideHostApiFactory;
import di.AppModule_ProvideMobileAccessScanForDoorsDataStoreFactory;
import di.AppModule_ProvideOkHttpClientFactory;
import di.AppModule_ProvideOpenpathManagerFactory;
import di.AppModule_ProvideOpenpathServiceFactory;
import di.AppModule_ProvideRepositoryFactory;
import di.AppModule_ProvideRetrofitFactory;
import di.AppModule_ProvideSessionManagerFactory;
import di.AppModule_ProvideUserModelFactory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The raw (Provider) casts in the view-model map and the unchecked (T) casts in both switching
 * providers would otherwise produce warnings; this suppression covers every nested class in the
 * file.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "cast",
})
public final class AppComponent extends BaseActivityRetained {
  // Supplies the Android Context and Application to every factory that needs one; it is set once
  // by the builder and is never null, because build() refuses to run without it.
  private final dagger.hilt.android.internal.modules.ApplicationContextModule contextModule;

  // Passed as the first argument to every AppModule_* factory call below; it supplies networking,
  // session, preferences, data stores and view-model repositories alike.
  private final AppModule networkModule;

  // The same object as this, kept as a field so it can be handed to the retained-component
  // builder.
  private final AppComponent self = this;

  // Only AppComponentBuilder.build() calls this, after it has checked the context module, so both
  // fields are non-null from here on and never change.
  private AppComponent(dagger.hilt.android.internal.modules.ApplicationContextModule contextModuleParam,
      AppModule networkModuleParam) {
    this.contextModule = contextModuleParam;
    this.networkModule = networkModuleParam;
  }

  // Each call asks the factory again and first rebuilds the session manager. The two callers,
  // ProxyAuthenticationViewModel (id 11) and ProxyRegistrationViewModel (id 14), therefore get
  // whatever the factory returns on each call, not an instance held here.
  private UserModel userModel() {
    return AppModule_ProvideUserModelFactory.provideUserModel(networkModule, sessionRepository());
  }

  // Entry point for creating the root; AppComponentBuilder describes the one input that is
  // required.
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  // Built from the context module on every call; only the three view models with ids 23, 24 and 25
  // ask for it.
  private BuildingDataModel buildingDataModel() {
    return AppModule_ProvideBuildingDataModelFactory.provideBuildingDataModel(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Reached from userModel(), dateFormats(), proxyCardsViewModel() and spacesFilterViewModel(), so
  // building a single view model can run the session factory more than once. For example, a view
  // model that takes both userModel() and dateFormats() would trigger it twice.
  private SessionManager sessionRepository() {
    return AppModule_ProvideSessionManagerFactory.provideSessionManager(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Depends on the session manager, so every view model that takes date formats also triggers
  // sessionRepository() indirectly.
  private DateFormats dateFormats() {
    return AppModule_ProvideDateFormatsFactory.provideDateFormats(networkModule, sessionRepository());
  }

  // Central network API behind every repository built in ViewModelComponentImpl and behind the
  // five fragment field injections. Each call builds a Gson and goes through retrofit(), which
  // builds an OkHttp client and reads the base URL, so this whole chain runs again for every
  // repository or fragment that asks for it.
  private HostApi hostApi() {
    return AppModule_ProvideHostApiFactory.provideHostApi(networkModule, AppModule_ProvideGsonFactory.provideGson(networkModule), retrofit());
  }

  // Context-backed store read only by the settings view model with id 10.
  private MobileAccessScanForDoorsDataStore scanForDoorsStore() {
    return AppModule_ProvideMobileAccessScanForDoorsDataStoreFactory.provideMobileAccessScanForDoorsDataStore(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Built from the context on every call. Ids 8, 9 and 10 use it directly, and
  // openpathRepository() also uses it, so id 9 obtains it twice.
  private OpenpathManager openpathApi() {
    return AppModule_ProvideOpenpathManagerFactory.provideOpenpathManager(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Built from the same Retrofit chain as hostApi() but without the Gson argument; it is consumed
  // only inside openpathRepository().
  private OpenpathIntegrationService openpathDataSource() {
    return AppModule_ProvideOpenpathServiceFactory.provideOpenpathService(networkModule, retrofit());
  }

  // Context-backed ResourceProvider that most view models take; every call goes back to the
  // factory.
  private ResourceProvider deviceStore() {
    return AppModule_ProvideDeviceStoreFactory.provideDeviceStore(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Combines an OkHttp client and a base URL, both requested anew from the module on each call.
  // Whatever those two factories return at the moment of the call is what hostApi() and
  // openpathDataSource() end up using.
  private Retrofit retrofit() {
    return AppModule_ProvideRetrofitFactory.provideRetrofit(networkModule, AppModule_ProvideOkHttpClientFactory.provideOkHttpClient(networkModule), AppModule_GetBaseUrlFactory.getBaseUrl(networkModule));
  }

  // Context-backed AppPreferences that only the checkout (id 1), manage-cards (id 5) and
  // select-payment (id 19) view models take.
  private AppPreferences proxyApi() {
    return AppModule_ProvideAppPreferencesFactory.provideAppPreferences(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
  }

  // Empty body, so the application object receives no fields from this component.
  @Override
  public void injectApplication(CbreApplication cbreApplication) {
  }

  // Returns an empty immutable set, so this component adds no Boolean values to that binding.
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return ImmutableSet.<Boolean>of();
  }

  // Makes a new builder on every call; because the builder holds only this root, each build() on
  // it creates a separate retained component.
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(self);
  }

  // Collects the modules for the root. contextModule() must be called before build(). No method
  // here assigns networkModule, so build() creates an AppModule itself.
  public static final class AppComponentBuilder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule contextModule;

    private AppModule networkModule;

    private AppComponentBuilder() {
    }

    /**
     * checkNotNull throws a NullPointerException on null right away; if this is called twice, the
     * later module replaces the earlier one.
     */
    public AppComponentBuilder contextModule(dagger.hilt.android.internal.modules.ApplicationContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public BaseActivityRetained build() {
      // Throws an IllegalStateException naming ApplicationContextModule when contextModule() was
      // never called, so a root can never exist without a context source.
      Preconditions.checkBuilderRequirement(contextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // No method of this builder sets networkModule, so this branch runs on every build() and
      // each root gets its own new AppModule.
      if (networkModule == null) {
        this.networkModule = new AppModule();
      }
      // The builder keeps its fields after building, so a second build() reuses the same context
      // module but, per the branch above, the AppModule created the first time.
      return new AppComponent(contextModule, networkModule);
    }
  }

  // Scope that sits between the root and activities. Its only binding of its own is the retained
  // lifecycle object, and it creates activity components that all share that lifecycle.
  private static final class ActivityRetainedComponentImpl extends BaseViewModel {
    /**
     * Raw provider wrapped in DoubleCheck: the lifecycle object is created on the first get() and
     * the same instance is returned for every later call on this component.
     */
    private Provider provideActivityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Back-reference to the root, passed to every activity component this scope creates.
     */
    private final AppComponent appComponent;

    /**
     * appComponent must be assigned before initialize() runs, because initialize() passes that
     * field to the switching provider.
     */
    private ActivityRetainedComponentImpl(AppComponent appComponent) {
      this.appComponent = appComponent;

      initialize();

    }

    private void initialize() {
      // DoubleCheck memoizes the id-0 provider and creates its value at most once, even when
      // several threads call get() at the same time.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, 0));
    }

    /**
     * Each call makes a fresh builder tied to this retained component, so every activity component
     * created under it reports the same retained lifecycle.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast is needed because the provider field is raw. The first call creates the
      // lifecycle; later calls return the cached one.
      return (dagger.hilt.android.ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Dispatches on a numeric id to avoid one provider class per binding; in this scope id 0 is
     * the only valid one.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      SwitchingProvider(AppComponent appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.id = id;
      }

      /**
       * Any id other than 0 throws an AssertionError carrying that id. Id 0 builds a new lifecycle
       * through the library factory on every call, and the DoubleCheck wrapper is what makes the
       * result shared.
       */
      @Override
      public T get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  // Builder for the per-view-model scope; a SavedStateHandle is mandatory before build().
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final AppComponent appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    /**
     * Stays null until savedStateHandle() is called; build() checks it.
     */
    private SavedStateHandle savedStateHandleHolder;

    private ViewModelComponentBuilder(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandleHolder) {
      // A null handle is rejected immediately with a NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BaseDialog build() {
      // Throws an IllegalStateException if savedStateHandle() was never called, so the factory
      // that uses this builder must set the handle before asking for a component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandle.class);
      // Every build() returns a new ViewModelComponentImpl with its own set of 29 providers, even
      // when the same handle is passed again.
      return new ViewModelComponentImpl(appComponent, retainedComponent, savedStateHandleHolder);
    }
  }

  // Holds only the root reference; each build() produces a new retained component with its own
  // memoized lifecycle.
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponent appComponent;

    private ActivityRetainedComponentBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BaseViewModel build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  // Needs the Activity before build(). The builder can be reused, but it keeps the last activity
  // that was set.
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponent appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null activity is rejected here with a NullPointerException, before build() is ever
      // reached.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivity build() {
      // Throws an IllegalStateException if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, retainedComponent, activity);
    }
  }

  // Builder for per-fragment components. It carries all three ancestors so that the fragment
  // component can reach the root for HostApi and the activity component for view-model lookup.
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final AppComponent appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentComponentBuilder(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment is rejected at once with a NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFragment build() {
      // Throws an IllegalStateException if fragment() was never called; each build() makes a new
      // fragment component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, retainedComponent, activityComponent, fragment);
    }
  }

  // Scope created by ViewModelComponentBuilder.build(). It owns one switching provider per view
  // model, 29 in all, and exposes them through a map keyed by class name.
  private static final class ViewModelComponentImpl extends BaseDialog {
    private final AppComponent appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    /**
     * Self-reference handed to each switching provider, so that get() can call the private factory
     * methods below.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Each provider field is a plain SwitchingProvider without DoubleCheck, so every get() builds
     * a new view model along with new repositories. The id each one receives in initialize()
     * selects its branch in SwitchingProvider.get().
     */
    private Provider<AddCardViewModel> addCardViewModelProvider;

    private Provider<CheckoutViewModel> checkoutViewModelProvider;

    private Provider<ConciergeRequestsViewModel> conciergeRequestsViewModelProvider;

    private Provider<LoadingBayRequestViewModel> loadingBayRequestViewModelProvider;

    private Provider<LoadingBaysViewModel> loadingBaysViewModelProvider;

    private Provider<ManageCardsViewModel> manageCardsViewModelProvider;

    private Provider<MobileAccessTroubleRegisteringViewModel> mobileAccessTroubleRegisteringViewModelProvider;

    private Provider<MyBayRequestsViewModel> myBayRequestsViewModelProvider;

    private Provider<OpenpathListDoorViewModel> openpathListDoorViewModelProvider;

    private Provider<OpenpathProvisioningViewModel> openpathProvisioningViewModelProvider;

    private Provider<OpenpathSettingsViewModel> openpathSettingsViewModelProvider;

    private Provider<ProxyAuthenticationViewModel> proxyAuthenticationViewModelProvider;

    private Provider<ProxyCardsViewModel> proxyCardsViewModelProvider;

    private Provider<ProxyCheckUserViewModel> proxyCheckUserViewModelProvider;

    private Provider<ProxyRegistrationViewModel> proxyRegistrationViewModelProvider;

    private Provider<ProxySettingsViewModel> proxySettingsViewModelProvider;

    private Provider<QrDisplayViewModel> qrDisplayViewModelProvider;

    private Provider<QrScannerViewModel> qrScannerViewModelProvider;

    private Provider<ScanConfirmationViewModel> scanConfirmationViewModelProvider;

    private Provider<SelectPaymentMethodViewModel> selectPaymentMethodViewModelProvider;

    private Provider<SpaceCalendarViewModel> spaceCalendarViewModelProvider;

    private Provider<SpacesFilterViewModel> spacesFilterViewModelProvider;

    private Provider<TaxisViewModel> taxisViewModelProvider;

    private Provider<TsrLandingViewModel> tsrLandingViewModelProvider;

    private Provider<TsrRequestGroupsViewModel> tsrRequestGroupsViewModelProvider;

    private Provider<TsrRequestViewModel> tsrRequestViewModelProvider;

    private Provider<VmsInvitationDetailsViewModel> vmsInvitationDetailsViewModelProvider;

    private Provider<VmsInvitationsViewModel> vmsInvitationsViewModelProvider;

    private Provider<VmsRequestViewModel> vmsRequestViewModelProvider;

    /**
     * Both parent references are stored before initialize(), and the providers created there call
     * back into this instance. getHiltViewModelMap() therefore relies on the constructor having
     * finished.
     */
    private ViewModelComponentImpl(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent, SavedStateHandle savedStateHandleHolderParam) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;

      initialize(savedStateHandleHolderParam);

    }

    /**
     * Builds its argument on demand: a new PaymentRepositoryImpl wrapping a HostApi from the root.
     */
    private AddCardViewModel addCardViewModel() {
      return new AddCardViewModel(paymentRepositoryImpl());
    }

    /**
     * Shared by ids 0, 1, 5 and 19; every call makes a separate repository, so those view models
     * never share an instance through this method.
     */
    private PaymentRepositoryImpl paymentRepositoryImpl() {
      return new PaymentRepositoryImpl(appComponent.hostApi());
    }

    /**
     * Used only by QrDisplayViewModel, id 16; each call wraps a freshly obtained HostApi.
     */
    private QrAccessCodesRepositoryImpl qrAccessCodesRepositoryImpl() {
      return new QrAccessCodesRepositoryImpl(appComponent.hostApi());
    }

    /**
     * The checkout repository comes straight from the module factory, while the other four
     * arguments each run their own chain. One CheckoutViewModel therefore triggers one Retrofit
     * build (inside paymentRepositoryImpl) and one session-manager build (inside dateFormats()).
     */
    private CheckoutViewModel checkoutViewModel() {
      return new CheckoutViewModel(AppModule_ProvideCheckoutRepositoryFactory.provideCheckoutRepository(appComponent.networkModule), paymentRepositoryImpl(), appComponent.proxyApi(), appComponent.deviceStore(), appComponent.dateFormats());
    }

    /**
     * Uses the module's shared repository factory, which ScanConfirmationViewModel (id 18) also
     * uses.
     */
    private ConciergeRequestsViewModel conciergeRequestsViewModel() {
      return new ConciergeRequestsViewModel(AppModule_ProvideRepositoryFactory.provideRepository(appComponent.networkModule), appComponent.deviceStore(), appComponent.dateFormats());
    }

    /**
     * Assigns ids 0 through 28 in the same order as getHiltViewModelMap() and the switch in
     * SwitchingProvider.get(). Adding a view model takes a field, the next id (29), a matching
     * case and a map entry. If an id does not match its field, the provider returns another view
     * model's instance, because the (T) cast is not checked at runtime.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleHolderParam) {
      this.addCardViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 0);
      this.checkoutViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 1);
      this.conciergeRequestsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 2);
      this.loadingBayRequestViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 3);
      this.loadingBaysViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 4);
      this.manageCardsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 5);
      this.mobileAccessTroubleRegisteringViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 6);
      this.myBayRequestsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 7);
      this.openpathListDoorViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 8);
      this.openpathProvisioningViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 9);
      this.openpathSettingsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 10);
      this.proxyAuthenticationViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 11);
      this.proxyCardsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 12);
      this.proxyCheckUserViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 13);
      this.proxyRegistrationViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 14);
      this.proxySettingsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 15);
      this.qrDisplayViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 16);
      this.qrScannerViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 17);
      this.scanConfirmationViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 18);
      this.selectPaymentMethodViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 19);
      this.spaceCalendarViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 20);
      this.spacesFilterViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 21);
      this.taxisViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 22);
      this.tsrLandingViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 23);
      this.tsrRequestGroupsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 24);
      this.tsrRequestViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 25);
      this.vmsInvitationDetailsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 26);
      this.vmsInvitationsViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 27);
      this.vmsRequestViewModelProvider = new SwitchingProvider<>(appComponent, retainedComponent, viewModelComponentImpl, 28);
    }

    /**
     * Built only for ProxyCheckUserViewModel, id 13.
     */
    private IsProxyUserRepositoryImpl isProxyUserRepositoryImpl() {
      return new IsProxyUserRepositoryImpl(appComponent.hostApi());
    }

    /**
     * Ids 3, 4 and 7 each get their own LoadingBayRepositoryImpl from this method.
     */
    private LoadingBayRepositoryImpl loadingBayRepositoryImpl() {
      return new LoadingBayRepositoryImpl(appComponent.hostApi());
    }

    /**
     * Here date formats come before the device store, the reverse of loadingBaysViewModel(); the
     * order follows each constructor's parameter list.
     */
    private LoadingBayRequestViewModel loadingBayRequestViewModel() {
      return new LoadingBayRequestViewModel(loadingBayRepositoryImpl(), appComponent.dateFormats(), appComponent.deviceStore());
    }

    private LoadingBaysViewModel loadingBaysViewModel() {
      return new LoadingBaysViewModel(loadingBayRepositoryImpl(), appComponent.deviceStore(), appComponent.dateFormats());
    }

    /**
     * Takes the device store, preferences and a payment repository. It is the only payment view
     * model whose repository is not its first argument.
     */
    private ManageCardsViewModel manageCardsViewModel() {
      return new ManageCardsViewModel(appComponent.deviceStore(), appComponent.proxyApi(), paymentRepositoryImpl());
    }

    /**
     * Used by both the trouble-registering view model (id 6) and the QR scanner view model (id
     * 17); each gets its own instance.
     */
    private MobileAccessRepository mobileAccessRepository() {
      return new MobileAccessRepository(appComponent.hostApi());
    }

    private MobileAccessTroubleRegisteringViewModel mobileAccessTroubleRegisteringViewModel() {
      return new MobileAccessTroubleRegisteringViewModel(mobileAccessRepository());
    }

    /**
     * Same three dependencies as loadingBaysViewModel(), and also a separate repository instance.
     */
    private MyBayRequestsViewModel myBayRequestsViewModel() {
      return new MyBayRequestsViewModel(loadingBayRepositoryImpl(), appComponent.deviceStore(), appComponent.dateFormats());
    }

    /**
     * Shared by ids 23, 24 and 25, each of which also receives buildingDataModel().
     */
    private TsrRepositoryImpl tsrRepositoryImpl() {
      return new TsrRepositoryImpl(appComponent.hostApi());
    }

    /**
     * Combines the manager, the Retrofit-backed service and a fresh Gson from the module; only the
     * provisioning view model (id 9) uses it.
     */
    private OpenpathRepository openpathRepository() {
      return new OpenpathRepository(appComponent.openpathApi(), appComponent.openpathDataSource(), AppModule_ProvideGsonFactory.provideGson(appComponent.networkModule));
    }

    /**
     * Gets the Context directly from the context module rather than through another factory
     * method.
     */
    private OpenpathListDoorViewModel openpathListDoorViewModel() {
      return new OpenpathListDoorViewModel(appComponent.openpathApi(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
    }

    /**
     * Calls openpathApi() twice in effect: once for its own argument and once inside
     * openpathRepository().
     */
    private OpenpathProvisioningViewModel openpathProvisioningViewModel() {
      return new OpenpathProvisioningViewModel(appComponent.openpathApi(), openpathRepository());
    }

    /**
     * Takes the Context, the manager and the scan-for-doors store; it is the only consumer of
     * scanForDoorsStore().
     */
    private OpenpathSettingsViewModel openpathSettingsViewModel() {
      return new OpenpathSettingsViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule), appComponent.openpathApi(), appComponent.scanForDoorsStore());
    }

    /**
     * Both this and proxyRegistrationViewModel() take userModel(), and each call causes a separate
     * session-manager build.
     */
    private ProxyAuthenticationViewModel proxyAuthenticationViewModel() {
      return new ProxyAuthenticationViewModel(appComponent.userModel());
    }

    /**
     * Takes the session manager directly, unlike the view models that reach it through
     * dateFormats() or userModel().
     */
    private ProxyCardsViewModel proxyCardsViewModel() {
      return new ProxyCardsViewModel(appComponent.deviceStore(), appComponent.sessionRepository());
    }

    /**
     * The repository is built over hostApi(), so this single-argument view model still runs the
     * full Retrofit chain.
     */
    private ProxyCheckUserViewModel proxyCheckUserViewModel() {
      return new ProxyCheckUserViewModel(isProxyUserRepositoryImpl());
    }

    private ProxyRegistrationViewModel proxyRegistrationViewModel() {
      return new ProxyRegistrationViewModel(appComponent.userModel(), appComponent.deviceStore());
    }

    /**
     * Needs only the device store, so no network objects are built for it.
     */
    private ProxySettingsViewModel proxySettingsViewModel() {
      return new ProxySettingsViewModel(appComponent.deviceStore());
    }

    private QrDisplayViewModel qrDisplayViewModel() {
      return new QrDisplayViewModel(qrAccessCodesRepositoryImpl());
    }

    private QrScannerViewModel qrScannerViewModel() {
      return new QrScannerViewModel(mobileAccessRepository());
    }

    /**
     * Uses the same module repository factory as conciergeRequestsViewModel(), but passes date
     * formats before the device store.
     */
    private ScanConfirmationViewModel scanConfirmationViewModel() {
      return new ScanConfirmationViewModel(AppModule_ProvideRepositoryFactory.provideRepository(appComponent.networkModule), appComponent.dateFormats(), appComponent.deviceStore());
    }

    /**
     * Builds a new payment repository together with the device store and preferences.
     */
    private SelectPaymentMethodViewModel selectPaymentMethodViewModel() {
      return new SelectPaymentMethodViewModel(paymentRepositoryImpl(), appComponent.deviceStore(), appComponent.proxyApi());
    }

    /**
     * Takes the session manager directly, like proxyCardsViewModel().
     */
    private SpacesFilterViewModel spacesFilterViewModel() {
      return new SpacesFilterViewModel(appComponent.sessionRepository(), appComponent.deviceStore());
    }

    private TaxiRepositoryImpl taxiRepositoryImpl() {
      return new TaxiRepositoryImpl(appComponent.hostApi());
    }

    /**
     * Trace for id 22: a new TaxiRepositoryImpl over hostApi(), which runs retrofit(), then the
     * device store, then date formats, which runs sessionRepository().
     */
    private TaxisViewModel taxisViewModel() {
      return new TaxisViewModel(taxiRepositoryImpl(), appComponent.deviceStore(), appComponent.dateFormats());
    }

    /**
     * Each TSR view model builds its own TsrRepositoryImpl and building data model.
     */
    private TsrLandingViewModel tsrLandingViewModel() {
      return new TsrLandingViewModel(tsrRepositoryImpl(), appComponent.buildingDataModel());
    }

    private TsrRequestGroupsViewModel tsrRequestGroupsViewModel() {
      return new TsrRequestGroupsViewModel(tsrRepositoryImpl(), appComponent.buildingDataModel(), appComponent.dateFormats(), appComponent.deviceStore());
    }

    private TsrRequestViewModel tsrRequestViewModel() {
      return new TsrRequestViewModel(tsrRepositoryImpl(), appComponent.buildingDataModel(), appComponent.deviceStore());
    }

    /**
     * Shared by ids 26, 27 and 28, with a new repository for each view model.
     */
    private VisitorRepositoryImpl visitorRepositoryImpl() {
      return new VisitorRepositoryImpl(appComponent.hostApi());
    }

    private VmsInvitationDetailsViewModel vmsInvitationDetailsViewModel() {
      return new VmsInvitationDetailsViewModel(visitorRepositoryImpl());
    }

    private VmsInvitationsViewModel vmsInvitationsViewModel() {
      return new VmsInvitationsViewModel(visitorRepositoryImpl(), appComponent.deviceStore());
    }

    /**
     * Here the device store and date formats come before the repository, the reverse of
     * vmsInvitationsViewModel().
     */
    private VmsRequestViewModel vmsRequestViewModel() {
      return new VmsRequestViewModel(appComponent.deviceStore(), appComponent.dateFormats(), visitorRepositoryImpl());
    }

    /**
     * The keys are fully qualified class names, and they need to match the strings in
     * ActivityComponentImpl.getTagSet().
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // For example, the key ending in loadingbay.bays.LoadingBaysViewModel returns
      // loadingBaysViewModelProvider, whose get() takes case 4 and builds a LoadingBaysViewModel
      // with a new LoadingBayRepositoryImpl. A key absent from the map yields null from get(), and
      // a key added twice makes build() throw an IllegalArgumentException. The value 29 only
      // presizes the builder, and the raw casts let each Provider<SomeViewModel> fit the
      // Provider<ViewModel> value type.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(29).put("com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel", ((Provider) addCardViewModelProvider)).put("com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel", ((Provider) checkoutViewModelProvider)).put("com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel", ((Provider) conciergeRequestsViewModelProvider)).put("com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModel", ((Provider) loadingBayRequestViewModelProvider)).put("com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModel", ((Provider) loadingBaysViewModelProvider)).put("com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel", ((Provider) manageCardsViewModelProvider)).put("com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModel", ((Provider) mobileAccessTroubleRegisteringViewModelProvider)).put("com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModel", ((Provider) myBayRequestsViewModelProvider)).put("com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModel", ((Provider) openpathListDoorViewModelProvider)).put("com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModel", ((Provider) openpathProvisioningViewModelProvider)).put("com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModel", ((Provider) openpathSettingsViewModelProvider)).put("com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModel", ((Provider) proxyAuthenticationViewModelProvider)).put("com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModel", ((Provider) proxyCardsViewModelProvider)).put("com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel", ((Provider) proxyCheckUserViewModelProvider)).put("com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModel", ((Provider) proxyRegistrationViewModelProvider)).put("com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModel", ((Provider) proxySettingsViewModelProvider)).put("com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayViewModel", ((Provider) qrDisplayViewModelProvider)).put("com.dalteza.fusionapplication.feature.qrscanner.QrScannerViewModel", ((Provider) qrScannerViewModelProvider)).put("com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationViewModel", ((Provider) scanConfirmationViewModelProvider)).put("com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModel", ((Provider) selectPaymentMethodViewModelProvider)).put("com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModel", ((Provider) spaceCalendarViewModelProvider)).put("com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterViewModel", ((Provider) spacesFilterViewModelProvider)).put("com.dalteza.fusionapplication.feature.taxi.TaxisViewModel", ((Provider) taxisViewModelProvider)).put("com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModel", ((Provider) tsrLandingViewModelProvider)).put("com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModel", ((Provider) tsrRequestGroupsViewModelProvider)).put("com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModel", ((Provider) tsrRequestViewModelProvider)).put("com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModel", ((Provider) vmsInvitationDetailsViewModelProvider)).put("com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModel", ((Provider) vmsInvitationsViewModelProvider)).put("com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModel", ((Provider) vmsRequestViewModelProvider)).build();
    }

    /**
     * One class stands in for all 29 providers. It keeps only the owning component and the id, and
     * calls back into that component's factory methods on every get().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponent appComponent,
          ActivityRetainedComponentImpl retainedComponent, ViewModelComponentImpl viewModelComponentImpl,
          int id) {
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      /**
       * The unchecked (T) casts are erased at runtime, so a mismatch between an id and its field
       * only shows up where the caller uses the result.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each branch creates a new object, so two get() calls on the same provider return two
        // distinct view models.
        switch (id) {
          case 0: // com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel 
          return (T) viewModelComponentImpl.addCardViewModel();

          case 1: // com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel 
          return (T) viewModelComponentImpl.checkoutViewModel();

          case 2: // com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel 
          return (T) viewModelComponentImpl.conciergeRequestsViewModel();

          case 3: // com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestViewModel 
          return (T) viewModelComponentImpl.loadingBayRequestViewModel();

          case 4: // com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysViewModel 
          return (T) viewModelComponentImpl.loadingBaysViewModel();

          case 5: // com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel 
          return (T) viewModelComponentImpl.manageCardsViewModel();

          case 6: // com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringViewModel 
          return (T) viewModelComponentImpl.mobileAccessTroubleRegisteringViewModel();

          case 7: // com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsViewModel 
          return (T) viewModelComponentImpl.myBayRequestsViewModel();

          case 8: // com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModel 
          return (T) viewModelComponentImpl.openpathListDoorViewModel();

          case 9: // com.dalteza.fusionapplication.feature.openpath.OpenpathProvisioningViewModel 
          return (T) viewModelComponentImpl.openpathProvisioningViewModel();

          case 10: // com.dalteza.fusionapplication.feature.openpath.OpenpathSettingsViewModel 
          return (T) viewModelComponentImpl.openpathSettingsViewModel();

          case 11: // com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationViewModel 
          return (T) viewModelComponentImpl.proxyAuthenticationViewModel();

          case 12: // com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModel 
          return (T) viewModelComponentImpl.proxyCardsViewModel();

          case 13: // com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserViewModel 
          return (T) viewModelComponentImpl.proxyCheckUserViewModel();

          case 14: // com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationViewModel 
          return (T) viewModelComponentImpl.proxyRegistrationViewModel();

          case 15: // com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsViewModel 
          return (T) viewModelComponentImpl.proxySettingsViewModel();

          case 16: // com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayViewModel 
          return (T) viewModelComponentImpl.qrDisplayViewModel();

          case 17: // com.dalteza.fusionapplication.feature.qrscanner.QrScannerViewModel 
          return (T) viewModelComponentImpl.qrScannerViewModel();

          case 18: // com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationViewModel 
          return (T) viewModelComponentImpl.scanConfirmationViewModel();

          case 19: // com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodViewModel 
          return (T) viewModelComponentImpl.selectPaymentMethodViewModel();

          // SpaceCalendarViewModel has a no-argument constructor, so it is built directly here
          // instead of through a component method.
          case 20: // com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModel 
          return (T) new SpaceCalendarViewModel();

          case 21: // com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterViewModel 
          return (T) viewModelComponentImpl.spacesFilterViewModel();

          case 22: // com.dalteza.fusionapplication.feature.taxi.TaxisViewModel 
          return (T) viewModelComponentImpl.taxisViewModel();

          case 23: // com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingViewModel 
          return (T) viewModelComponentImpl.tsrLandingViewModel();

          case 24: // com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsViewModel 
          return (T) viewModelComponentImpl.tsrRequestGroupsViewModel();

          case 25: // com.dalteza.fusionapplication.feature.tsr.request.TsrRequestViewModel 
          return (T) viewModelComponentImpl.tsrRequestViewModel();

          case 26: // com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModel 
          return (T) viewModelComponentImpl.vmsInvitationDetailsViewModel();

          case 27: // com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModel 
          return (T) viewModelComponentImpl.vmsInvitationsViewModel();

          case 28: // com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModel 
          return (T) viewModelComponentImpl.vmsRequestViewModel();

          // Ids outside 0 to 28 can only come from wiring in initialize() that does not match this
          // switch; the error carries the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-activity scope. It writes no fields into the two activity types it accepts, but it creates
  // fragment components and the view-model factory for its activity.
  private static final class ActivityComponentImpl extends BaseActivity {
    private final AppComponent appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * The activity argument is not stored; only the two ancestor references are kept.
     */
    private ActivityComponentImpl(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent, Activity activity) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;

    }

    /**
     * Empty body: MainActivity gets no fields from this component.
     */
    @Override
    public void injectMain(MainActivity mainActivity) {
    }

    /**
     * Empty body as well, so this activity also receives no fields here.
     */
    @Override
    public void injectRitualAuth(RitualAuthActivity ritualAuthActivity) {
    }

    /**
     * Each call makes a fresh builder linked to this activity component and its retained parent,
     * so every fragment component shares the activity's retained scope.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(appComponent, retainedComponent, activityComponentImpl);
    }

    /**
     * Combines the application from the context module, the 29-key tag set and a new
     * ViewModelComponentBuilder. Because a new builder is made per call, each factory returned
     * here creates separate view-model components.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.contextModule), getTagSet(), new ViewModelComponentBuilder(appComponent, retainedComponent));
    }

    /**
     * Built from each key class's provide() result, in the same order as the view-model map.
     * ImmutableSet.of drops duplicates, so two key classes returning the same string would shrink
     * the set without any error.
     */
    public Set<String> getTagSet() {
      return ImmutableSet.<String>of(AddCardViewModelKey.provide(), CheckoutViewModelKey.provide(), ConciergeRequestsViewModelKey.provide(), LoadingBayRequestViewModelKey.provide(), LoadingBaysViewModelKey.provide(), ManageCardsViewModelKey.provide(), MobileAccessTroubleRegisteringViewModelKey.provide(), MyBayRequestsViewModelKey.provide(), OpenpathListDoorViewModelKey.provide(), OpenpathProvisioningViewModelKey.provide(), OpenpathSettingsViewModelKey.provide(), ProxyAuthenticationViewModelKey.provide(), ProxyCardsViewModelKey.provide(), ProxyCheckUserViewModelKey.provide(), ProxyRegistrationViewModelKey.provide(), ProxySettingsViewModelKey.provide(), QrDisplayViewModelKey.provide(), QrScannerViewModelKey.provide(), ScanConfirmationViewModelKey.provide(), SelectPaymentMethodViewModelKey.provide(), SpaceCalendarViewModelKey.provide(), SpacesFilterViewModelKey.provide(), TaxisViewModelKey.provide(), TsrLandingViewModelKey.provide(), TsrRequestGroupsViewModelKey.provide(), TsrRequestViewModelKey.provide(), VmsInvitationDetailsViewModelKey.provide(), VmsInvitationsViewModelKey.provide(), VmsRequestViewModelKey.provide());
    }
  }

  // Per-fragment scope. Five fragment types get a HostApi field through their MembersInjector
  // helpers, the remaining overrides leave their argument untouched, and view-model lookup is
  // delegated to the activity component.
  private static final class FragmentComponentImpl extends BaseFragment {
    private final AppComponent appComponent;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Only the root and activity references are kept, since they are the only ones the methods
     * below use.
     */
    private FragmentComponentImpl(AppComponent appComponent,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponentImpl,
        Fragment fragment) {
      this.appComponent = appComponent;
      this.activityComponentImpl = activityComponentImpl;

    }

    /**
     * Forwards to the private helper; the instance the helper returns is the same object and is
     * discarded here.
     */
    @Override
    public void injectEventCheckout(EventcheckoutFragment eventcheckoutFragment) {
      injectEventcheckoutFragment(eventcheckoutFragment);
    }

    @Override
    public void injectOrderSummary(OrderSummaryFragment orderSummaryFragment) {
      injectOrderSummaryFragment(orderSummaryFragment);
    }

    @Override
    public void injectOrderTipping(OrderTippingBottomSheet orderTippingBottomSheet) {
      injectOrderTippingBottomSheet(orderTippingBottomSheet);
    }

    @Override
    public void injectSubscriptionDetails(
        SubscriptionDetailsFragment subscriptionDetailsFragment) {
      injectSubscriptionDetailsFragment(subscriptionDetailsFragment);
    }

    /**
     * Of the two taxi screens, only TaxiFragment receives a field; the TaxisFragment override
     * below is empty.
     */
    @Override
    public void injectTaxi(TaxiFragment taxiFragment) {
      injectTaxiFragment(taxiFragment);
    }

    /**
     * This and each empty override that follows take no action, so those screens receive nothing
     * from this component.
     */
    @Override
    public void injectTaxisFragment(TaxisFragment taxisFragment) {
    }

    @Override
    public void injectTsrLandingFragment(TsrLandingFragment tsrLandingFragment) {
    }

    @Override
    public void injectTsrRequestGroupsFragment(
        TsrRequestGroupsFragment tsrRequestGroupsFragment) {
    }

    @Override
    public void injectTsrRequestFragment(TsrRequestFragment tsrRequestFragment) {
    }

    @Override
    public void inject(TsrRequestsFragment tsrRequestsFragment) {
    }

    @Override
    public void inject(
        VmsInvitationListFragment vmsInvitationListFragment) {
    }

    @Override
    public void inject(
        VmsInvitationDetailsFragment vmsInvitationDetailsFragment) {
    }

    @Override
    public void injectVmsRequestFragment(VmsRequestFragment vmsRequestFragment) {
    }

    @Override
    public void injectFragment(QrDisplayFragment qrDisplayFragment) {
    }

    @Override
    public void injectFragment(QrScannerFragment qrScannerFragment) {
    }

    @Override
    public void injectConciergeRequestsFragment(
        ConciergeRequestsFragment conciergeRequestsFragment) {
    }

    @Override
    public void injectScanConfirmationFragment(
        ScanConfirmationFragment scanConfirmationFragment) {
    }

    @Override
    public void injectLoadingBayListFragment(LoadingBayListFragment loadingBayListFragment) {
    }

    @Override
    public void injectMyBayRequestsFragment(MyBayRequestsFragment myBayRequestsFragment) {
    }

    @Override
    public void injectLoadingBayRequestFragment(
        LoadingBayRequestFragment loadingBayRequestFragment) {
    }

    @Override
    public void injectCheckoutFragment(CheckoutFragment checkoutFragment) {
    }

    @Override
    public void injectSelectPaymentMethodBottomSheet(
        SelectPaymentMethodBottomSheet selectPaymentMethodBottomSheet) {
    }

    @Override
    public void injectAddCardSheet(AddCardSheet addCardSheet) {
    }

    @Override
    public void injectManageCardsFragment(ManageCardsFragment manageCardsFragment) {
    }

    @Override
    public void injectProxyRegistrationFragment(
        ProxyRegistrationFragment proxyRegistrationFragment) {
    }

    @Override
    public void injectProxySettingsBottomSheet(
        ProxySettingsBottomSheet proxySettingsBottomSheet) {
    }

    @Override
    public void injectProxyCardsFragment(ProxyCardsFragment proxyCardsFragment) {
    }

    @Override
    public void injectProxyCheckUserFragment(ProxyCheckUserFragment proxyCheckUserFragment) {
    }

    @Override
    public void injectProxyAuthenticationFragment(
        ProxyAuthenticationFragment proxyAuthenticationFragment) {
    }

    @Override
    public void injectOpenpathSettingsBottomSheet(
        OpenpathSettingsBottomSheet openpathSettingsBottomSheet) {
    }

    @Override
    public void injectOpenpathListDoorsFragment(
        OpenpathListDoorsFragment openpathListDoorsFragment) {
    }

    @Override
    public void injectOpenpathCheckUserFragment(
        OpenpathCheckUserFragment openpathCheckUserFragment) {
    }

    @Override
    public void injectSpacesFilterSheet(SpacesFilterSheet spacesFilterSheet) {
    }

    @Override
    public void inject(SpaceCalendarFragment spaceCalendarFragment) {
    }

    @Override
    public void injectMobileAccessTroubleRegisteringFragment(
        MobileAccessTroubleRegisteringFragment mobileAccessTroubleRegisteringFragment) {
    }

    /**
     * Delegates to the parent activity component, so fragments and their activity share one tag
     * set and application, while each call still creates a new ViewModelComponentBuilder in that
     * method.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Writes a root-built HostApi into the fragment's field. Each of these helpers starts a fresh
     * Retrofit chain through hostApi(), so two fragments get separately requested API objects.
     */
    private SubscriptionDetailsFragment injectSubscriptionDetailsFragment(
        SubscriptionDetailsFragment instance) {
      SubscriptionDetailsFragment_MembersInjector.injectApi(instance, appComponent.hostApi());
      return instance;
    }

    /**
     * Same pattern as above: one HostApi request per injected fragment, and the same instance is
     * returned.
     */
    private EventcheckoutFragment injectEventcheckoutFragment(EventcheckoutFragment instance) {
      EventcheckoutFragment_MembersInjector.injectApi(instance, appComponent.hostApi());
      return instance;
    }

    /**
     * Injects only the HostApi field; no other dependency is passed to this fragment.
     */
    private OrderSummaryFragment injectOrderSummaryFragment(OrderSummaryFragment instance) {
      OrderSummaryFragment_MembersInjector.injectApi(instance, appComponent.hostApi());
      return instance;
    }

    /**
     * Same single-field injection, applied to the tipping bottom sheet.
     */
    private OrderTippingBottomSheet injectOrderTippingBottomSheet(
        OrderTippingBottomSheet instance) {
      OrderTippingBottomSheet_MembersInjector.injectApi(instance, appComponent.hostApi());
      return instance;
    }

    /**
     * Last of the five helpers that write a HostApi; TaxisFragment is not among them.
     */
    private TaxiFragment injectTaxiFragment(TaxiFragment instance) {
      TaxiFragment_MembersInjector.injectApi(instance, appComponent.hostApi());
      return instance;
    }
  }
}
