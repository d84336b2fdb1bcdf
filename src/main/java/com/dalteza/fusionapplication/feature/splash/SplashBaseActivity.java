/*
 * Drives the splash screen through a chain of asynchronous requests whose results arrive as
 * Observer updates. Unless AppSettingsLauncher takes over an external request, launchApp registers
 * with five singleton observables, checks location permission and connectivity, and then
 * makeAPIRequests may resolve a host configuration before calling the theme API. Each update()
 * branch starts the next request: theme leads to client or building data, client leads to
 * walkthrough, and building data leads to the app menu and possibly auth. The chain ends by
 * starting MainActivity, ClientActivity or WalkthroughActivity and finishing this screen, or by
 * showing an error. Observers are removed in onDestroy and before app data is cleared.
 */
package com.dalteza.fusionapplication.feature.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import theme.ApiError;
import theme.ThemeModelResponse;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.common.consts.AppClientConfig;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.data.repository.ConfigRepository;
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.feature.registration.ClientActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughModel;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughPage;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughViewModel;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.GPSUtility;
import com.dalteza.fusionapplication.utility.LinkHelper;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.matter.uncommons.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import observables.AuthObservable;
import observables.BuildingDataObservable;
import observables.ClientObservable;
import observables.ThemeObservable;
import observables.WalkthroughObservable;

/**
 * Subclasses supply only the background images. The fields below are filled in step by step as the
 * request chain advances.
 */
public abstract class SplashBaseActivity extends TransparentStatusBarActivity
        implements Observer {

    /**
     * Request code sent with the coarse location permission request.
     */
    private static final Integer LOCATION = 1234;
    private RelativeLayout layout_internet;
    /**
     * Read from the cached config at launch and replaced by each BuildingDataObservable update.
     * buildingInfoPostUpdate and the auth branch read it later.
     */
    private BuildingDataModel model;
    /**
     * Read from the cached config at launch. It decides between the listing and client requests
     * and whether auth is needed. The client branch stores a separate new UserModel and does not
     * update this field.
     */
    private UserModel userModel;
    private AuthModel authModel;
    /**
     * Kept so the walkthrough and client screens can receive the client response.
     */
    private ClientModel clientModel;
    /**
     * The host configuration chosen for this device and the list it came from. Both are forwarded
     * to ClientActivity or WalkthroughActivity.
     */
    private AppConfiguration selectedConfig;
    private ArrayList<AppConfiguration> configItems;
    private AppMenuRepository appMenuRepository;
    private ImageView ivLogo;
    /**
     * Last value passed to makeAPIRequests: 1 right after the permission is granted, otherwise 0.
     */
    int navigation;

    /**
     * Entry point of the request chain once a network is present. Host configuration is resolved
     * only when the feature is on and no configuration has been saved; otherwise the theme request
     * goes out at once.
     */
    void makeAPIRequests(int navigation) {
        this.navigation = navigation;

        if (AppClientConfig.hostConfigEnabled && sharedPrefWrapper.getAppConfiguration() == null) {
            // A list saved by an earlier run is reused, and no new configuration request is made.
            if (StringUtils.hasItems(sharedPrefWrapper.getAppConfigurations())) {
                configItems = sharedPrefWrapper.getAppConfigurations();
                selectedConfig = sharedPrefWrapper.getAppConfiguration();
                makeCallToThemeAPI();
            } else {
                determineHostConfiguration();
            }
        } else {
            makeCallToThemeAPI();
        }
    }

    /**
     * Sends the client id to the theme endpoint, and the reply comes back as a ThemeObservable
     * update. If the put fails, the error is logged and the request still goes out with an empty
     * body.
     */
    void makeCallToThemeAPI() {
        JSONObject json = new JSONObject();
        try {
            json.put("clientid", AppConsts.CLIENT_ID);
        } catch (JSONException e) {
            Timber.e(e, "cannot form json for theme api request");
        }
        ApiRequestManager.getInstance().requestClientTheme(this, json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Requests flagged by AppSettingsLauncher are handed off to it and skip the whole startup
        // chain, including observer registration.
        Intent intent = getIntent();
        if (AppSettingsLauncher.isExternalRequest(intent)) {
            AppSettingsLauncher.handleExternalRequest(this, intent);
        } else {
            launchApp();
        }

    }

    /**
     * Order matters here. The views must exist before the connectivity check toggles them, and the
     * observers must be registered before any request can post a result.
     */
    private void launchApp() {
        userModel = cbreConfig.getUser();
        model = cbreConfig.getBuilding();
        appMenuRepository = new AppMenuRepository();
        initControls();

        addObserver();

        askForPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton observables so they stop holding and notifying a
        // destroyed activity.
        deleteObserver();
    }

    private void addObserver() {
        BuildingDataObservable.getInstance().addObserver(this);
        ClientObservable.getInstance().addObserver(this);
        ThemeObservable.getInstance().addObserver(this);
        AuthObservable.getInstance().addObserver(this);
        WalkthroughObservable.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        BuildingDataObservable.getInstance().deleteObserver(this);
        ClientObservable.getInstance().deleteObserver(this);
        ThemeObservable.getInstance().deleteObserver(this);
        AuthObservable.getInstance().deleteObserver(this);
        WalkthroughObservable.getInstance().deleteObserver(this);
    }


    private void askForPermission() {
        // On a tablet the flow stops: a dialog is shown, and pressing OK finishes the activity.
        if (LinkHelper.isTablet(this)){
            ViewUtils.showAlertDialog(this,
                    getString(R.string.root_alert_text),
                    getString(R.string.root_alert_title),
                    getString(R.string.common_ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
        }else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // The result arrives in onRequestPermissionsResult, which continues the flow whether
            // or not the permission is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION);
        } else {
            // The permission is already granted, so the flow continues with navigation 0.
            CheckForInternetConnection(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the live state of the first requested permission instead of grantResults. An
        // empty permissions array counts as denied.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            CheckForInternetConnection(1);
        } else {
            showShortToast("Please allow location permission to continue with the application ");
            // A denial only shows a toast; startup still continues, with navigation 0.
            CheckForInternetConnection(0);
        }
    }

    /**
     * Returns true only when a network is present and the request chain has started. Offline it
     * either starts MainActivity from cached data or shows the retry panel, and both offline cases
     * return false.
     */
    protected boolean CheckForInternetConnection(int navigation) {
        if (ViewUtils.isNetworkConnected(this)) {

            layout_internet.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            makeAPIRequests(navigation);
            return true;
        }

        // The building comes from the cached config, not from the model field, so a value saved by
        // an earlier run decides offline access.
        BuildingDataModel buildingDataModel = ViewUtils.getCbreConfig(this).getBuilding();

        // Offline: continue with the cached session if the building allows it
        if (buildingDataModel != null && buildingDataModel.offlineAccessEnabled
                && AppSettingsLauncher.hasOfflineData(ViewUtils.getCbreConfig(this))
                && ViewUtils.getCbreConfig(this).getAuth() != null
                && StringUtils.hasItems(ViewUtils.getCbreConfig(this).getMenu())) {

            // Starting offline needs all four checks: the building flag, offline data, a cached
            // auth model and a non-empty cached menu.
            startApplication();
        } else {
            // Hides the logo and shows the retry panel, whose button runs this check again with
            // navigation 0.
            layout_internet.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
        }

        return false;
    }

    protected void initControls() {
        layout_internet = findViewById(R.id.layout_internet);
        TextView btn_internet = findViewById(R.id.btn_internet);
        ivLogo = findViewById(R.id.ivLogo);
        btn_internet.setOnClickListener(view -> CheckForInternetConnection(0));

        setRandomSplash();
    }

    private void setRandomSplash() {
        final ImageView ivBackground = findViewById(R.id.ivBackground);
        // Subclass hook. A null array leaves the background as the layout set it.
        final int[] splashDrawableIds = getSplashDrawableIds();

        if (splashDrawableIds != null) {
            // The array must hold at least one id, because nextInt(0) throws
            // IllegalArgumentException. With SplashActivity's single id, the index is always 0.
            int randIndex = new Random().nextInt(splashDrawableIds.length);
            int id = splashDrawableIds[randIndex];
            // Picasso scales the drawable to the view and center-crops it, with no fade-in.
            Picasso.get()
                    .load(id)
                    .fit()
                    .centerCrop()
                    .noFade()
                    .into(ivBackground);
        }
    }

    /**
     * authModel is set only by an AuthObservable update. On other paths the cached auth model is
     * kept as it is.
     */
    protected void startApplication() {
        // navigator is inherited. When it is set, it is forwarded to MainActivity under
        // NAVIGATOR_KEY.
        Intent intent = new Intent(this, MainActivity.class);
        if (navigator != null) {
            intent.putExtra("NAVIGATOR_KEY", navigator);
        }
        if (authModel != null) {
            cbreConfig.setAuth(authModel);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    protected void startClientActivity(final ClientModel clientModel) {
        // Forwards the client response along with the host config list and selection, then
        // finishes.
        startActivity(ClientActivity.getIntent(this, clientModel, configItems, selectedConfig));
        finish();
    }

    @Override
    public void update(Observable o, Object arg) {

        if (arg == null) {

            Timber.d("observed data null, observable: " + o.getClass().getSimpleName());

            if (o instanceof WalkthroughObservable) {
                startClientActivity(clientModel);
            }

            showError(getString(R.string.error));
        } else {

            // A theme status of error, in any case, stops the chain with its message. Otherwise
            // the theme data, if present, is cached and the next request is chosen.
            if (o instanceof ThemeObservable) {
                final ThemeModelResponse themeModelResponse = (ThemeModelResponse) arg;
                if (themeModelResponse.getStatus().equalsIgnoreCase("error")) {
                    Timber.d("themeModel: " + themeModelResponse.getStatus() + " : " + themeModelResponse.getMessage());
                    showError(themeModelResponse.getMessage());
                } else {
                    if (themeModelResponse.getData() != null) {
                        cbreConfig.setTheme(themeModelResponse
                                .getData());
                    }
                    makeClientAndListingAPIRequests();
                }
            }

            if (o instanceof BuildingDataObservable) {
                // The response replaces the field and is written to the user details and cached
                // config before its status is checked, so an error reply is cached too.
                model = (BuildingDataModel) arg;
                AppSettingsLauncher.saveUserDetails(cbreConfig, model.userFirstName, model.userLastName,
                        model.userMobileNumber, model.userEmail, model.userCanToggleBuilding);
                AppSettingsLauncher.updateBuildingData(model);
                cbreConfig.setBuilding(model);
                // 604: invalid auth key
                if (model.statusCode == 604) {
                    Timber.d("buildingDataModel: STATUS_CODE_INVALID_AUTH_KEY");
                    // The alert's button wipes app data and relaunches the app, while the Dallanex
                    // state is cleared right away.
                    ViewUtils.showAlertDialog(this, this.model.message, null, getString(R.string.reregister), (dialog, which) ->
                            clearData());
                    DallanexUtils.clear();
                } else {
                    if (model.status.equalsIgnoreCase("error")) {
                        Timber.d("buildingDataModel: " + model.status + " : " + model.message);
                        showError(model.message);
                        DallanexUtils.clear();
                    } else {
                        // Both outcomes of the menu fetch continue through buildingInfoPostUpdate.
                        // A failed or empty fetch only means no new menu is cached.
                        appMenuRepository.fetchAppMenu(new ResponseCallback<AppMenuResponse>() {
                            @Override
                            public void onSuccess(final AppMenuResponse data) {
                                buildingInfoPostUpdate();
                                if (data != null) {
                                    cbreConfig.setMenu(data.menuList);
                                } else {
                                    Timber.d("getAppMenu data null");
                                }
                            }

                            @Override
                            public void onError(final ApiError error) {
                                Timber.d("getAppMenu failed: " + error.code + " : " + error.message);
                                buildingInfoPostUpdate();
                            }
                        });
                    }
                }
            }


            if (o instanceof ClientObservable) {
                clientModel = (ClientModel) arg;
                // A new UserModel that carries only the client auth token replaces the cached
                // user. The userModel field is left unchanged.
                UserModel userModel = new UserModel();
                if (clientModel.status.equalsIgnoreCase("error")) {
                    Timber.d("clientModel: " + clientModel.status + " : " + clientModel.message);
                    showError(clientModel.message);
                } else {
                    userModel.authToken = clientModel.authToken;
                    cbreConfig.setUser(userModel);
                    // The reply arrives as a WalkthroughObservable update.
                    makeWalkthroughRequest();
                }
            }

            if (o instanceof WalkthroughObservable) {
                final WalkthroughModel walkthroughModel = (WalkthroughModel) arg;

                // Each page maps to one view model. A null or empty page list sends the user
                // straight to the client screen.
                if (StringUtils.hasItems(walkthroughModel.pages)) {
                    ArrayList<WalkthroughViewModel> walkthroughViewModels = new ArrayList<>();
                    for (final WalkthroughPage walkthroughPage : walkthroughModel.pages) {
                        walkthroughViewModels.add(new WalkthroughViewModel(walkthroughPage.icon_url,
                                walkthroughPage.image_url, walkthroughPage.title, walkthroughPage.body));
                    }
                    startWalkthroughActivity(walkthroughViewModels, clientModel);
                } else {
                    Timber.d("walkthroughModel: " + (walkthroughModel.pages == null));
                    startClientActivity(clientModel);
                }
            }


            if (o instanceof AuthObservable) {
                authModel = (AuthModel) arg;
                // Only a success status, in any case, moves on. Any other status is logged and the
                // screen stays as it is.
                if (authModel.status.equalsIgnoreCase("success")) {
                    // Copies the email-validated flag into the cached user before
                    // startApplication, which also stores authModel in the cached config.
                    UserModel userModel = cbreConfig.getUser();
                    userModel.isEmailValidated = authModel.isEmailValidated;
                    cbreConfig.setUser(userModel);
                    startApplication();
                    // The unread notice count from the building data is written after the next
                    // activity has been started.
                    userModel.unreadNotices = model.unread_notice;
                    cbreConfig.setUser(userModel);
                } else {
                    Timber.d("AuthModel: " + authModel.status + " : " + authModel.message);
                }
            }
        }
    }

    /**
     * Dallanex is initialised or cleared to match the building flag before the app starts. An
     * unverified user triggers the auth request, and its AuthObservable update continues the flow
     * in update().
     */
    private void buildingInfoPostUpdate() {

        if(model.isDallanexRegisteredUser) {
            DallanexUtils.initialize(getApplication());
        }else{
            DallanexUtils.clear();
        }

        // The proxy client id from the building data is passed before either branch, so it is set
        // on every path.
        ProxyManager.setClientId(model.proxyClientId, this);
        // Uses the user read at launch. An unverified user waits for the auth reply in update()
        // and does not start now.
        if (!AppSettingsLauncher.isUserVerified(userModel)) {
            makeCallToAuthAPI();
        } else {
            startApplication();

            userModel.unreadNotices = model.unread_notice;
            cbreConfig.setUser(userModel);
        }
    }

    private void clearData() {
        // Observers are removed first so that no update can reach this activity while its data is
        // being wiped.
        deleteObserver();
        ViewUtils.clearAppData(this);
        // The launch intent restarts the app at its entry screen with CLEAR_TOP. If the package
        // has no launch intent, nothing is started.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Drawable ids for the splash background, of which one is picked at random on each launch. A
     * null array is allowed, but an empty one is not.
     */
    protected abstract int[] getSplashDrawableIds();

    private void makeClientAndListingAPIRequests() {

        // A cached user with an email address goes straight to the building data request.
        // Otherwise the client request runs first, and its reply leads on to the walkthrough.
        if (userModel != null && StringUtils.isNotEmpty(userModel.emailAddress)) {
            makeCallToListingAPI();
        } else {
            makeCallToClientAPI();
        }
    }

    private void makeCallToClientAPI() {

        // Coordinates are sent only when GPS is on and a fix is available; every other case calls
        // with null.
        GPSUtility gpsUtility = new GPSUtility(this);
        if (gpsUtility.isGPSEnabled()) {
            Location location = gpsUtility.getLocation();
            if (location != null) {
                makeClientAPICall(location);
            } else {
                makeClientAPICall(null);
            }
        } else {
            makeClientAPICall(null);
        }
    }

    private void makeCallToListingAPI() {
        JSONObject json = new JSONObject();
        // Sent with an empty body and an empty third argument. The reply arrives as a
        // BuildingDataObservable update.
        ApiRequestManager.getInstance().requestBuildingData(this, json, "");
    }

    private void makeCallToAuthAPI() {
        // The reply arrives as an AuthObservable update.
        ApiRequestManager.getInstance().requestAuthStatus(this);
    }

    private void makeClientAPICall(Location location) {
        JSONObject json = new JSONObject();
        try {
            // The app UUID goes into the body as userkey and is also passed as a separate
            // argument. Latitude and longitude are added together, and only when a location
            // exists.
            json.put("userkey", cbreConfig.getAppUuid());
            json.put("clientid", AppConsts.CLIENT_ID);
            if (location != null) {
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
            }
        } catch (JSONException e) {
            // Logs whether a location was present. The request below still goes out with whatever
            // fields were put.
            Timber.e(e, "makeClientAPICall failed: " + (location != null));
        }

        ApiRequestManager.getInstance().requestClientBuildings(this, json, cbreConfig.getAppUuid());
    }

    private void makeWalkthroughRequest() {
        ApiRequestManager.getInstance().requestWalkthrough(this);
    }

    private void startWalkthroughActivity(ArrayList<WalkthroughViewModel> walkthroughViewModels, ClientModel clientModel) {
        // Passes on the page view models, the client response and the host config state, then
        // finishes.
        startActivity(WalkthroughActivity.newIntent(this, walkthroughViewModels, clientModel, configItems, selectedConfig));
        finish();
    }

    /**
     * Reads the bundled config.json asset as UTF-8 text and returns null if it cannot be opened or
     * read. The buffer is sized from available() and filled by a single read().
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("config.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);


        } catch (IOException ex) {
            return null;
        }
        return json;

    }

    private void determineHostConfiguration() {

        // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
        // AppConfiguration elements rather than plain maps.
        final Type typeToken = new TypeToken<ArrayList<AppConfiguration>>() {
        }.getType();

        ConfigRepository repository = new ConfigRepository();
        repository.getAppConfigurations(new ResponseCallback<ArrayList<AppConfiguration>>() {
            @Override
            public void onSuccess(ArrayList<AppConfiguration> data) {

                // Fall back to the bundled configuration
                if (!StringUtils.hasItems(data)) {

                    final Gson gson = new Gson();
                    // Gson returns null for a null string, so a missing asset leaves data null.
                    data = gson.fromJson(loadJSONFromAsset(), typeToken);
                }

                // With a usable list, the country-matched config is saved and applied before the
                // theme call. If neither the server nor the asset gave any items, the chain stops
                // here and no theme request is made.
                if (StringUtils.hasItems(data)) {
                    updateAppConfig(getCountryIso(), data);

                } else {
                    Timber.d("getAppConfigurations success but loadJSONFromAsset returned invalid list: " + (data == null));
                    return;
                }

                makeCallToThemeAPI();
            }

            @Override
            public void onError(ApiError error) {
                ArrayList<AppConfiguration> data;

                final Gson gson = new Gson();
                // On error only the asset is tried. The theme request is made whether or not it
                // parsed, so startup goes on without a host configuration.
                data = gson.fromJson(loadJSONFromAsset(), typeToken);

                // Unlike the success path, a non-null but empty list is still passed to
                // updateAppConfig here.
                if (data != null) {
                    updateAppConfig(getCountryIso(), data);

                } else {
                    Timber.d("getAppConfigurations failed configItems is null " + error.code + " : " + error.message);
                }
                makeCallToThemeAPI();
            }
        });

    }

    /**
     * Stores the full list in the field and in shared preferences. The selected entry is saved and
     * applied only when one was found.
     */
    private void updateAppConfig(final String countryIso, final ArrayList<AppConfiguration> appConfigurations) {
        this.configItems = appConfigurations;
        sharedPrefWrapper.saveAppConfigurations(appConfigurations);

        selectedConfig = determineConfig(countryIso, configItems);
        if (selectedConfig != null) {
            sharedPrefWrapper.saveAppConfiguration(selectedConfig);
            AppSettingsLauncher.applyConfiguration(selectedConfig);
        }
    }

    /**
     * Scans every item. A country code that matches isoCode, ignoring case, wins; failing that,
     * the item marked isDefault is used, and when several items match, the last one in the list is
     * kept. Example: with items US and a default that has no code, iso "us" gives US and iso "fr"
     * gives the default; with no default and no match, the result is null.
     */
    private AppConfiguration determineConfig(final String isoCode, ArrayList<AppConfiguration> configItems) {
        AppConfiguration defaultConfig = null;
        AppConfiguration selectedConfig = null;
        for (AppConfiguration appConfiguration : configItems) {
            if (appConfiguration.countryCode != null &&
                    appConfiguration.countryCode.equalsIgnoreCase(isoCode)) {
                selectedConfig = appConfiguration;
            }

            if (appConfiguration.isDefault) {
                defaultConfig = appConfiguration;
            }
        }
        return ((selectedConfig == null) && (defaultConfig != null)) ? defaultConfig : selectedConfig;
    }

    /**
     * Uses the SIM country ISO code first and falls back to the default locale's country when the
     * SIM gives none. The two sources may differ in case, which the case-insensitive comparison in
     * determineConfig absorbs.
     */
    private String getCountryIso() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getSimCountryIso();
        if (!StringUtils.isNotEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso;
    }
}
