/*
 * Main host screen: on creation it reads the building, theme, user and auth objects from the
 * shared config, styles the bottom bar, asks for user roles, loads the app menu and starts the
 * optional access SDKs and BLE services. Every way of opening a feature (bottom bar, legacy
 * buttons, menu items, links, the navigator) ends in mapActionToFragment or one of the start
 * methods, each of which builds a fragment and shows it with display(this). Results from four
 * observable stores arrive in update, which refreshes the bottom bar, the stored auth and user,
 * and open dialogs. HidService is bound through a ServiceConnection, and scanning only starts once
 * the service reports a finished endpoint setup. The same object also hands Origo key objects to
 * fragments through the facade methods.
 */
package com.dalteza.fusionapplication.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import theme.ApiError;
import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse;
import com.dalteza.fusionapplication.data.model.response.LinkResponse;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.externalrequest.ExternalRequestManager;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.buildinginfo.FragmentBuildingInfo;
import com.dalteza.fusionapplication.feature.chubb.ChubbFragment;
import com.dalteza.fusionapplication.feature.comfy.main.ComfyFragment;
import com.dalteza.fusionapplication.feature.concierge.ConciergeMainFragment;
import com.dalteza.fusionapplication.feature.concierge.FragmentConciergeServices;
import com.dalteza.fusionapplication.feature.documents.FragmentDocuments;
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment;
import com.dalteza.fusionapplication.feature.feedback.FragmentFeedback;
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment;
import com.dalteza.fusionapplication.feature.hid.registration.HidRegistrationFragment;
import com.dalteza.fusionapplication.feature.hid.service.HidService;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsListener;
import com.dalteza.fusionapplication.feature.home.HomeFragment;
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils;
import com.dalteza.fusionapplication.feature.legal.PolicyUpgradeActivity;
import com.dalteza.fusionapplication.feature.loadingbay.LoadingBayMainFragment;
import com.dalteza.fusionapplication.feature.menu.FragmentMenu;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.feature.menu.MenuParamsModel;
import com.dalteza.fusionapplication.feature.myqrcode.FragmentMyQRCode;
import com.dalteza.fusionapplication.feature.news.FragmentNews;
import com.dalteza.fusionapplication.feature.noticeboard.FragmentNoticeBoard;
import com.dalteza.fusionapplication.feature.offers.list.OffersListFragment;
import com.dalteza.fusionapplication.feature.openpath.OpenpathCheckUserFragment;
import com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayFragment;
import com.dalteza.fusionapplication.feature.qrscanner.QrScannerFragment;
import com.dalteza.fusionapplication.feature.scanmenu.FragmentScanMenu;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.dalteza.fusionapplication.feature.scanservice.main.ScanServiceFragment;
import com.dalteza.fusionapplication.feature.servicerequest.FragmentITService;
import com.dalteza.fusionapplication.feature.settings.FragmentSetting;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxiFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxisFragment;
import com.dalteza.fusionapplication.feature.tsr.TsrMainFragment;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWelcome;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardThree;
import com.dalteza.fusionapplication.feature.urlredirect.UrlRedirectFragment;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListFragment;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.ActivityHelper;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.FontUtils;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.LinkHelper;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import app.text.ActivityUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hid.origo.OrigoKeysApiFacade;
import com.hid.origo.OrigoKeysApiFactory;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.matter.uncommons.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import barcode.ScanResult;
import barcode.ScanResultParser;
import gallagher.SdkInitializer;
import hidscan.HidScanController;
import hidservice.HidServiceListener;
import navicon.MenuIconTargets;
import observables.AuthObservable;
import observables.AuthorizationStore;
import observables.CreateUserStore;
import observables.SendEmailStore;
import offers.OfferDefaults;
import policy.PoliciesStore;

/**
 * Acts as observer of the stores, click target for the fab and legacy buttons, router that
 * fragments call to open screens, source of Origo mobile-key objects, and listener for HidService
 * status codes.
 */
public class MainActivity extends Hilt_MainActivity implements Observer, View.OnClickListener, FragmentRouter, OrigoKeysApiFacade, HidServiceListener {

    /**
     * Set in onCreate before any listener is attached, so every later stack operation can rely on
     * it.
     */
    private FragmentManager fragmentManager;
    private BottomNavigationView navigation;
    private final String NO_TITLE = "";
    private FloatingActionButton fab;

    /**
     * Building snapshot taken in getDataFromModel and not re-read afterwards; footer style, vendor
     * list, concierge URL and deep-link schema all come from it.
     */
    private BuildingDataModel model;
    private ThemeModel themeModel;
    /**
     * Re-read from the config on each bottom-bar selection, so the verification check sees the
     * latest user.
     */
    private UserModel userModel;

    /**
     * Replaced whenever AuthorizationStore delivers a result; its isConcierge flag decides the
     * concierge tab and the qr_reader branch.
     */
    private AuthModel authModel;
    /**
     * Picasso keeps only weak references to a Target, so these fields hold the four icon targets
     * strongly until their downloads finish.
     */
    private Target homeIcon;
    private Target item1Icon;
    private Target item2Icon;
    private Target menuIcon;

    /**
     * When set, onBackPressed sends event 1 here and skips the default back handling.
     */
    private ActivityEventListener iFragmentListener;
    /**
     * Fab toggle state: 0 means the next tap opens the menu, 1 means the next tap pops it.
     */
    public int menuPressed = 0;
    private AppMenuRepository appMenuRepository;
    /**
     * One empty Bundle, created in getDataFromModel and shared by every HomeFragment and
     * FragmentMenu built here.
     */
    private Bundle bundle;
    private HidService hidService;
    /**
     * True from onServiceConnected until unbindHidService; it stops bindHidService from binding
     * twice and unbindHidService from unbinding a service that is not bound.
     */
    private boolean hidServiceBound = false;
    /**
     * The Application cast to the factory; it stays null until initializeHid passes its feature
     * check.
     */
    private OrigoKeysApiFactory mobileKeysApiFactory;

    /**
     * Binder callbacks for HidService; the LocalBinder cast gives the service object directly, and
     * this activity registers itself for its status codes.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            hidService = ((HidService.LocalBinder) service).getService();
            hidServiceBound = true;
            hidService.setHidServiceListener(MainActivity.this);
            // The service field and bound flag are set first because onBindHidService reads
            // hidService and may call unbindHidService, which checks the flag.
            onBindHidService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs on an unexpected loss of the service; the listener is cleared so the service no
            // longer calls back into this activity.
            hidServiceBound = false;
            hidService.setHidServiceListener(null);
            hidService = null;
        }

    };

    /**
     * Must run before initializeComponent and the navigation setup, which read themeModel, model
     * and authModel.
     */
    private void getDataFromModel() {
        model = cbreConfig.getBuilding();
        themeModel = cbreConfig.getTheme();
        userModel = cbreConfig.getUser();
        authModel = cbreConfig.getAuth();

        bundle = new Bundle();
    }

    /**
     * Handles bottom-bar taps; except for the menu tab, every item is gated on the user being
     * verified, and the back stack is cleared first for every tab.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Refreshes the user so a verification made since creation is picked up.
            userModel = cbreConfig.getUser();
            ExternalRequestManager externalRequest =  ExternalRequestManager.getInstance(MainActivity.this);
            // Clears the back stack before the branches run, even when the tap ends in the
            // unverified-user dialog.
            clearFragmentStack();
            if (item.getItemId() == R.id.navigation_home) {
                //navigate to home fragment
                if (AppSettingsLauncher.isUserVerified(userModel)) {
                    loadTenantFragment();
                } else {
                    ViewUtils.showUnverifiedUserDialog(MainActivity.this);
                }
                // Returning true marks the item as selected even when only the dialog was shown.
                return true;
            }
            else if (item.getItemId() == R.id.navigation_concierge) {
                //navigate to concierge fragment
                if (AppSettingsLauncher.isUserVerified(userModel)) {
                    externalRequest.recordAction("concierge");
                    loadNavigationConciergeFragment();
                } else {
                    ViewUtils.showUnverifiedUserDialog(MainActivity.this);
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_custom_1) {
                if (AppSettingsLauncher.isUserVerified(userModel)) {
                    // A null custom action leaves the tap without effect but the item is still
                    // marked selected.
                    if (themeModel.customAction1 != null) {
                        externalRequest.recordAction(themeModel.customAction1);
                        // Passing null params means mapActionToFragment gets no menu data: for
                        // example "webview", "deeplink" and "url_redirect" then do nothing, and
                        // "concierge" gets hideSecondtab false.
                        mapActionToFragment(null, themeModel.customAction1, null, themeModel.customAction1Title, null);
                    }
                } else {
                    ViewUtils.showUnverifiedUserDialog(MainActivity.this);
                }
                return true;

            } else if (item.getItemId() == R.id.navigation_custom_2) {
                if (AppSettingsLauncher.isUserVerified(userModel)) {
                    if (themeModel.customAction2 != null) {
                        externalRequest.recordAction(themeModel.customAction2);
                        mapActionToFragment(null, themeModel.customAction2, null, themeModel.customAction2Title, null);
                    }
                } else {
                    ViewUtils.showUnverifiedUserDialog(MainActivity.this);
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_menu) {
                //navigate to menu fragment
                FragmentMenu frg = (FragmentMenu) fragmentManager.findFragmentByTag(
                        FragmentMenu.class.getSimpleName());
                // The menu tab toggles: if the menu fragment is already visible it is popped,
                // otherwise it is opened.
                if (frg != null && frg.isVisible())
                    fragmentManager.popBackStackImmediate();
                else
                    launchMenu();
                return true;
            }
            // Unknown ids return false, so the bar does not select them.
            return false;
        }
    };

    /**
     * Opens the menu only when the config holds at least one menu entry; otherwise an error is
     * shown instead.
     */
    public void launchMenu() {
        if (StringUtils.hasItems(cbreConfig.getMenu())) {
            startMenuFragment();
        } else {
            showError("No menu has been setup for this building. Please contact support.");
        }
    }

    /**
     * The stores are singletons, so this registration must be undone in onDestroy; otherwise their
     * observer lists would keep the destroyed activity and keep calling update on it.
     */
    private void addObserver() {
        CreateUserStore.getInstance().addObserver(this);
        AuthorizationStore.getInstance().addObserver(this);
        SendEmailStore.getInstance().addObserver(this);
        AuthObservable.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        CreateUserStore.getInstance().deleteObserver(this);
        AuthorizationStore.getInstance().deleteObserver(this);
        SendEmailStore.getInstance().deleteObserver(this);
        AuthObservable.getInstance().deleteObserver(this);
    }

    /**
     * Binds the fab, the bottom bar and the legacy menu, home and concierge controls, all routed
     * to onClick, and paints them with theme colours.
     */
    private void initializeComponent() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setBackgroundTintList(ColorStateList.valueOf(themeModel.primaryColor));
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The theme's navigation background colour wins when present; otherwise the primary colour
        // is used.
        if (themeModel.navigationBackgroundColor != null)
            navigation.setBackground(new ColorDrawable(themeModel.navigationBackgroundColor));
        else
            navigation.setBackground(new ColorDrawable(themeModel.primaryColor));

        // Icon tint comes from the theme, falling back to white.
        ColorStateList navColor = getBottomNavigationTintColor();
        navigation.setItemIconTintList(navColor);

        // Text colour is only overridden when the theme provides one; otherwise the layout's
        // default stays.
        if (themeModel.navigationTextColor != null) {
            navigation.setItemTextColor(ViewUtils.createColorStateList(themeModel.navigationTextColor));
        }

        final RelativeLayout rl_menu = findViewById(R.id.rl_menu);
        rl_menu.setBackgroundColor(themeModel.primaryColor);
        rl_menu.setOnClickListener(this);

        CustomTextView btn_manu = findViewById(R.id.btn_manu);
        btn_manu.setOnClickListener(this);

        ImageButton btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(this);

        ImageButton btn_concierge = findViewById(R.id.btn_concierge);
        btn_concierge.setOnClickListener(this);
    }

    /**
     * Builds the icon tint list, for example a theme without navigationIconTint yields a list
     * built from Color.WHITE.
     */
    private ColorStateList getBottomNavigationTintColor() {
        ColorStateList navColor;
        if (themeModel.navigationIconTint != null) {
            navColor = ViewUtils.createColorStateList(themeModel.navigationIconTint);
        } else {
            navColor = ViewUtils.createColorStateList(Color.WHITE);
        }

        return navColor;
    }

    /**
     * Reuses the HomeFragment already registered under its class-name tag, so home is not rebuilt
     * on each tap; a new one is created with the shared bundle only when none exists.
     */
    private void loadTenantFragment() {

      HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        // The lookup happens before clearing, so a home fragment still in the manager is found and
        // reused.
        clearFragmentStack();
        if (homeFragment == null)
            homeFragment = HomeFragment.newInstance(bundle);

        homeFragment.display(this,false);
    }

    /**
     * Adds the concierge screen into the content container without a back-stack entry, after
     * clearing the stack, and logs the concierge-viewed analytics event.
     */
    private void loadNavigationConciergeFragment() {
        clearFragmentStack();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // Uses add, not replace, so fragments already in the container stay attached underneath.
        trans.add(co.proxy.sdk.R.id.content, FragmentConciergeServices.newInstance(model.conciergeURL),
                FragmentConciergeServices.class.getSimpleName());
        trans.commit();

        AnalyticsTracker.logEvent(getApplicationContext(), EventName.CONCIERGE_VIEWED.getKey(), EventCategory.CONCIERGE.getKey(), null);
    }

    /**
     * Lets fragments hide or show the bottom bar with a View visibility constant.
     */
    public void setBottomNavigationVisibility(int visibility) {
        navigation.setVisibility(visibility);
    }

    /**
     * Rebuilds the bar's menu from the layout so each call starts from the same items, then wraps
     * every item in a Target that shows a font icon until its image arrives.
     */
    private void loadBottomNavigationIconsFromURL() {
        Resources res = getResources();
        navigation.getMenu().clear();
        navigation.inflateMenu(R.menu.navigation);

        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_home);

        MenuItem customActionItem = navigation.getMenu().findItem(R.id.navigation_custom_1);

        MenuItem customActionItem2 = navigation.getMenu().findItem(R.id.navigation_custom_2);
        MenuItem menuBtn = navigation.getMenu().findItem(R.id.navigation_menu);

        // Each target gets the menu item and the theme's font-icon drawable for that slot.
        homeIcon = MenuIconTargets.create(res, menuItem, FontUtils.getIconDrawable(themeModel.homeIconFont));
        item1Icon = MenuIconTargets.create(res, customActionItem, FontUtils.getIconDrawable(themeModel.customAction1IconFont));
        item2Icon = MenuIconTargets.create(res, customActionItem2, FontUtils.getIconDrawable(themeModel.customAction2IconFont));
        menuIcon = MenuIconTargets.create(res, menuBtn, FontUtils.getIconDrawable(themeModel.menuIconFont));

        // Downloads start only after the four targets exist, since loadBitmaps passes them to
        // Picasso.
        loadBitmaps();

    }

    /**
     * Checks whether the action is food and beverage while the building has no vendors
     *
     * @param componentName the menu action key
     * @return true if it is the food and beverage action and no vendors are available, otherwise false
     */
    private boolean isFoodActionWithNoVendors(final String componentName) {
        // Callers check the action for null first, because equals is called on it directly.
        if (componentName.equals("food_and_beverage")) {
            // A missing building, a missing vendor list or an empty one all count as no vendors;
            // for example "food_and_beverage" with an empty list returns true and the slot is
            // hidden.
            return
                    model == null ||
                            model.vendorList == null ||
                            model.vendorList.isEmpty();
        }
        return false;
    }

    /**
     * Only valid URLs are requested; a slot without one keeps the font icon set in
     * updateBottomNavigation.
     */
    private void loadBitmaps() {

        if (URLUtil.isValidUrl(themeModel.homeIconUrl))
            Picasso.get().load(themeModel.homeIconUrl).into(homeIcon);

        if (URLUtil.isValidUrl(themeModel.customAction1IconUrl))
            Picasso.get().load(themeModel.customAction1IconUrl).into(item1Icon);

        if (URLUtil.isValidUrl(themeModel.customAction2IconUrl))
            Picasso.get().load(themeModel.customAction2IconUrl).into(item2Icon);

        if (URLUtil.isValidUrl(themeModel.menuIconUrl))
            Picasso.get().load(themeModel.menuIconUrl).into(menuIcon);

    }

    /**
     * Chooses one of three bar layouts: footer style 1 shows only home and menu, a concierge user
     * sees the concierge tab, and everyone else sees whichever custom actions are set.
     */
    private void updateBottomNavigation() {
        if (model.buildingFooterMenuStyle == 1) {
            // The concierge item is removed, not hidden; later calls with style 1 take this same
            // branch and never look it up again.
            navigation.getMenu().removeItem(R.id.navigation_concierge);
            navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);
            navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);
        } else if (authModel != null && authModel.isConcierge != null && authModel.isConcierge.equalsIgnoreCase("1")) {
            MenuItem conciergeMenuItem = navigation.getMenu().findItem(R.id.navigation_concierge);
            // Title and font icon come from the theme each time, so a new auth result re-applies
            // them.
            conciergeMenuItem.setTitle(themeModel.conciergeTitle);
            conciergeMenuItem.setIcon(FontUtils.getIconDrawable(themeModel.conciergeIconFont));
            navigation.getMenu().findItem(R.id.navigation_concierge).setVisible(true);
            navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);
            navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);
        } else {

            navigation.getMenu().findItem(R.id.navigation_concierge).setVisible(false);

            // A custom slot is shown only when its action is set and it is not a food action at a
            // building with no vendors.
            if (themeModel.customAction1 != null
                    && !isFoodActionWithNoVendors(themeModel.customAction1)) {
                MenuItem customActionItem = navigation.getMenu().findItem(R.id.navigation_custom_1);
                customActionItem.setTitle(themeModel.customAction1Title);
                // The font icon is set only without a valid URL; with one, the Picasso target
                // supplies the icon.
                if (!URLUtil.isValidUrl(themeModel.customAction1IconUrl))
                    customActionItem.setIcon(FontUtils.getIconDrawable(themeModel.customAction1IconFont));
                navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(true);
            } else {
                navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);

            }

            if (themeModel.customAction2 != null
                    && !isFoodActionWithNoVendors(themeModel.customAction2)) {
                MenuItem customActionItem2 = navigation.getMenu().findItem(R.id.navigation_custom_2);
                customActionItem2.setTitle(themeModel.customAction2Title);
                if (!URLUtil.isValidUrl(themeModel.customAction2IconUrl))
                    customActionItem2.setIcon(FontUtils.getIconDrawable(themeModel.customAction2IconFont));
                navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(true);
            } else {
                navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);
            }


        }

        // Home and menu items are titled in every branch, with the same URL-or-font icon rule.
        MenuItem homeMenuItem = navigation.getMenu().findItem(R.id.navigation_home);
        homeMenuItem.setTitle(themeModel.homeTitle);
        if (!URLUtil.isValidUrl(themeModel.homeIconUrl))
            homeMenuItem.setIcon(FontUtils.getIconDrawable(themeModel.homeIconFont));

        MenuItem menuMenuItem = navigation.getMenu().findItem(R.id.navigation_menu);
        menuMenuItem.setTitle(themeModel.menuTitle);
        if (!URLUtil.isValidUrl(themeModel.menuIconUrl))
            menuMenuItem.setIcon(FontUtils.getIconDrawable(themeModel.menuIconFont));

        // Passes the bar's current height to LinkHelper; this runs at creation and again after
        // each authorization result.
        LinkHelper.setBottomNavigationHeight(navigation.getHeight());

    }

    /**
     * Setup order: layout, fragment manager, data snapshot, views, bar, roles request, observers,
     * first screen, policies, menu, then the optional SDKs and services.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // Registers this activity with ActivityHelper.
        ActivityHelper.register(this);


        // The snapshot has to be taken before the views are themed.
        getDataFromModel();

        // Adds the building name as a custom key on crash reports when a building exists.
        if (cbreConfig.getBuilding() != null)
            FirebaseCrashlytics.getInstance().setCustomKey("building_name", cbreConfig.getBuilding().buildingName);

        // initializeComponent assigns navigation, loadBottomNavigationIconsFromURL inflates its
        // menu, and updateBottomNavigation edits the inflated items; in another order the lookups
        // would find no view or no item.
        initializeComponent();
        loadBottomNavigationIconsFromURL();
        updateBottomNavigation();


        // Roles are only requested for a logged-in user.
        makeCallToAuthorizationAPI();

        addObserver();

        // Passing false loads home first; the navigator destination, if any, is then opened on
        // top.
        setListFragmentSelected(false);

        //show the policy upgrade
        if (StringUtils.hasItems(PoliciesStore.getInstance().getPendingPolicies())) {
            ActivityUtils.startActivitySafely(
                    PolicyUpgradeActivity.getIntent(this), this);
        }

        // The repository is created here because updateAppMenu uses it on the next line's fallback
        // path.
        appMenuRepository = new AppMenuRepository();
        // A cached menu is used at once; only without one is the menu fetched from the server.
        List<MenuModel> modelList = cbreConfig.getMenu();
        if (StringUtils.hasItems(modelList)) {
            processAppMenuData(modelList);
        } else {
            updateAppMenu();
        }

        // This access SDK is only initialized when its utility reports it enabled for this
        // context.
        if (DallanexUtils.isEnabled(MainActivity.this)) {
            DallanexUtils.initialize();
        }

        // The access SDK initializer is handed the Application on every creation.
        SdkInitializer.initialize(getApplication());

        // BLE services start only when the sync signal is enabled; onDestroy unbinds them.
        if (ProxyManager.syncSignalEnabled(this))
            ProxyManager.startBleServices(this);

        // Does nothing unless the building has HID enabled or a mobile_access menu entry.
        initializeHid();

        // The application's open-path manager is initialized with the application itself.
        CbreApplication application = ((CbreApplication) getApplication());
        application.getOpenPathManager().initialize(application);
    }

    /**
     * Mirrors onCreate: BLE services unbound, store observers removed and the HID binding
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProxyManager.unbindBleServices(this);
        deleteObserver();
        unbindHidService();
    }

    /**
     * Called for SDK code 1000 from onHidSdkCallback; it has no body here.
     */
    @Override
    public void onStartUpComplete() {

    }

    private void makeCallToAuthorizationAPI() {
        if (ViewUtils.isUserLoggedIn(this)) {
            ApiRequestManager.getInstance().requestUserRoles(this);
        }
    }

    /**
     * Ticks the home item if the bar currently has one.
     */
    public void setHomeChecked() {

        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_home);
        if (menuItem != null)
            menuItem.setChecked(true);
    }

    /**
     * Runs 20 ms later on the main thread, after onCreate has returned; when the fragment manager
     * state is already saved it stops, because committing a transaction then throws
     * IllegalStateException.
     */
    public void setListFragmentSelected(boolean check) {

        navigation.postDelayed(() -> {
            if (fragmentManager.isStateSaved())
                return;
            // true keeps the current screen; false loads home before any navigator destination is
            // opened on top.
            if (!check)
                loadTenantFragment();

            // When a navigator is set, its destination picks one screen; most cases take the title
            // from the matching menu entry and item and category ids from the navigator's params.
            if (navigator != null) {
                List<MenuModel> listMenu = cbreConfig.getMenu();
                switch (navigator.destination) {
                    case PRIVILEGES:
                        // A missing privilege menu gives an empty title; the item id passed on is
                        // always empty.
                        MenuModel privilegesMenu = ViewUtils.findMenu(this, "privilege");
                        String title = (privilegesMenu != null ? privilegesMenu.title : "");
                        startPrivilegeFragment(title, "");
                        break;
                    case TRANSPORT:
                        MenuModel taxiMenu = ViewUtils.findMenu(this, "taxi_service");
                        String taxiTitle = (taxiMenu != null ? taxiMenu.title : "");
                        startTaxiFragment(taxiTitle, "");
                        break;
                    case NEWS:
                        // Without params, news opens with no title, item or category.
                        HashMap<String, String> hashMap = navigator.getParams();
                        if (hashMap != null) {
                            String category = hashMap.get("category");
                            String itemId = hashMap.get("itemId");
                            // The menu is matched by action and category, with 0 passed as the
                            // third argument, inside the current config menu.
                            MenuModel menu = AppSettingsLauncher.findMenuByCategory("latest_news", category, 0,
                                    listMenu);
                            startNewsFragment(menu != null ? menu.title : NO_TITLE, itemId, category);
                        } else
                            startNewsFragment(NO_TITLE, null, null);
                        break;
                    case HID:
                        HashMap<String, String> hashMap2 = navigator.getParams();
                        if (hashMap2 != null) {
                            final MenuModel menu = ViewUtils.findMenu(this, "mobile_access");
                            final String menuTitle = menu != null ? menu.title : NO_TITLE;
                            final String itemId = hashMap2.get("itemId");
                            // Page 2 is passed together with the item id from the params.
                            startHidMainFragment(menuTitle, 2, itemId);
                        } else {
                            startHidMainFragment(NO_TITLE, 2, NO_TITLE);
                        }
                        break;
                    case OFFER:
                        HashMap<String, String> hashMap3 = navigator.getParams();
                        if (hashMap3 != null) {
                            MenuModel offerMenu = ViewUtils.findMenu(this, "offers");
                            String offerTitle = (offerMenu != null ? offerMenu.title : getString(R.string.offers_title));
                            String offerId = hashMap3.get("itemId");
                            // The item id string is parsed with the default id as fallback, for
                            // example "7" gives 7.
                            startOffersFragment(offerTitle, offerIdOrDefault(offerId));
                        } else {
                            // Without params the offer id is 0, not the default id.
                            startOffersFragment(getString(R.string.offers_title), 0);
                        }
                        break;
                    case EVENT:
                        HashMap<String, String> hashMap4 = navigator.getParams();
                        if (hashMap4 != null) {
                            String category = hashMap4.get("category");
                            String itemId = hashMap4.get("itemId");
                            MenuModel menu = AppSettingsLauncher.findMenuByCategory("event_and_classes", category, 0,
                                    listMenu);
                            startEventAndClassesFragment(menu != null ? menu.title : NO_TITLE, itemId, category);
                        } else
                            startEventAndClassesFragment(NO_TITLE, null, null);
                        break;
                    case CONCIERGE:
                        HashMap<String, String> hashMap5 = navigator.getParams();
                        if (hashMap5 != null) {
                            String category = hashMap5.get("category");
                            String itemId = hashMap5.get("itemId");
                            MenuModel menu = AppSettingsLauncher.findMenuByCategory("concierge", category, 0,
                                    listMenu);
                            startConciergeFragment(menu != null ? menu.title : NO_TITLE, itemId, category,
                                    AppSettingsLauncher.shouldHideSecondTab(category, cbreConfig.getMenu()));
                        } else
                            startConciergeFragment(NO_TITLE, null, null, AppSettingsLauncher.shouldHideSecondTab(null, cbreConfig.getMenu()));
                        break;
                    // Without params the title stays NO_TITLE and the item id null; with params a
                    // missing menu entry falls back to the notice board string.
                    case NOTICE_BOARD: {
                        HashMap<String, String> hashMap6 = navigator.getParams();
                        String noticeBoardTitle = NO_TITLE;
                        String itemId = null;
                        if (hashMap6 != null) {
                            MenuModel noticeBoardMenu = ViewUtils.findMenu(this, "noticeboard");
                            noticeBoardTitle = (noticeBoardMenu == null ? getString(R.string.notice_board) : noticeBoardMenu.title);
                            itemId = hashMap6.get("itemId");
                        }
                        startNoticeBoardFragment(noticeBoardTitle, itemId);
                        break;
                    }

                    case VMS:
                        MenuModel vmsMenu = ViewUtils.findMenu(this, "visitor_management");
                        // A missing menu entry passes a null title on to the fragment.
                        String vmsTitle = vmsMenu != null ? vmsMenu.title : null;
                        VmsInvitationListFragment.newInstance(vmsTitle).display(this);
                        break;

                    case MYPROFILE:
                        MenuModel menu = ViewUtils.findMenu(this, "my_profile");
                        // My profile only opens when a my_profile menu entry exists.
                        if (menu != null) {
                            FragmentSetting.newInstance(menu.title).display(this);
                        }
                        break;
                    case FOOD_BEV:
                        HashMap<String, String> hashMap1 = navigator.getParams();
                        // With params, a missing food menu falls back to the food string; without
                        // params the item id "-1" and an empty category are used.
                        if (hashMap1 != null) {
                            String category = hashMap1.get("category");
                            String itemId = hashMap1.get("itemId");
                            MenuModel foodMenu = AppSettingsLauncher.findMenuByCategory("food_and_beverage", category, 0, listMenu);
                            startFoodAndBeverageFragment((foodMenu != null ? foodMenu.title : getString(R.string.food)), itemId, category);
                        } else {
                            startFoodAndBeverageFragment(getString(R.string.food), "-1", "");
                        }
                        break;
                    case SPACE:
                        HashMap<String, String> hashMap7 = navigator.getParams();
                        if (hashMap7 != null) {
                            String category = hashMap7.get("category");
                            String itemId = hashMap7.get("itemId");
                            MenuModel menu2 = AppSettingsLauncher.findMenuByCategory("spaces", category, 0, listMenu);
                            startSharedSpaceFragment(menu2 != null ? menu2.title : NO_TITLE, itemId, category);
                        } else
                            startSharedSpaceFragment(getString(R.string.spaces_title), "", null);
                        break;
                    case GALLAGHER:
                        // Vendor name and app id can each be null: the first without a menu entry,
                        // the second without params.
                        final HashMap<String, String> input = navigator.getParams();
                        String vendorName = null;
                        String appId = null;
                        final MenuModel mobileAccessMenu = ViewUtils.findMenu(this, "gallagher_building_access");
                        if (mobileAccessMenu != null) {
                            vendorName = mobileAccessMenu.title;
                        }
                        if (input != null) {
                            appId = input.get("itemId");
                        }

                        // The application context is cast to Application for the access SDK's
                        // fragment factory.
                        SdkInitializer.newAccessFragmentForItem((
                                Application) getApplicationContext(), vendorName, appId).display(this);

                        break;
                    case LOADING_BAY: {
                        final MenuModel loadingBayMenu = ViewUtils.findMenu(this, "loading_bay");
                        final String loadingBayTitle = loadingBayMenu != null ? loadingBayMenu.title : null;
                        startLoadingBayFragment(loadingBayTitle);
                        break;
                    }

                    case PROXY:
                        // The proxy fragment is built by ProxyManager from this activity.
                        ProxyManager.createProxyFragment(this).display(this);
                        break;

                    case DOCUMENT_LIBRARY:
                        final MenuModel documentMenu = ViewUtils.findMenu(this, "document_library");
                        final String documentLibName = documentMenu != null ? documentMenu.title : null;
                        startDocumentLibraryFragment(documentLibName);
                        break;
                    case QR_SCANNER:
                        launchQrScanner();
                        break;
                    case OPENPATH: {
                        launchOpenpath();
                        break;
                    }
                }
            }
        }, 20);
    }

    private void launchOpenpath() {
        OpenpathCheckUserFragment.newInstance().display(this);
    }

    private void launchQrScanner() {
        QrScannerFragment.newInstance().display(this);
    }

    private void startDocumentLibraryFragment(String title) {
        FragmentDocuments.newInstance(title).display(this);
    }

    /**
     * Reached from the "tenant_requests" action, after the integration name has been stored.
     */
    private void startTechnicalServiceFragment(String title) {
        FragmentTSRWelcome.newInstance(title).display(this);
    }

    /**
     * Click handler for the fab and the legacy controls; the menu, home and concierge buttons
     * reuse the same loaders as the bottom bar, but without the verification check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_manu) {
            launchMenu();
        } else if (view.getId() == R.id.fab) {
            // First tap shows the clear icon and opens the menu; second tap restores the list icon
            // and pops the top back-stack entry, which is the menu entry pushed by
            // startMenuFragment.
            if (menuPressed == 0) {
                fab.setImageResource(R.drawable.ic_clear);
                launchMenu();
                menuPressed = 1;
            } else {
                fab.setImageResource(R.drawable.ic_list);
                fragmentManager.popBackStackImmediate();
                menuPressed = 0;
            }
        } else if (view.getId() == R.id.rl_menu) {
            launchMenu();
        } else if (view.getId() == R.id.btn_home) {
            loadTenantFragment();
        } else if (view.getId() == R.id.btn_concierge) {
            loadNavigationConciergeFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 leads to the camera check on FragmentTSRWizardThree, but only when that
        // fragment is found and visible.
        if (requestCode == 1) {
            // Grant is read again with checkSelfPermission for the first requested permission
            // instead of from grantResults.
            if (permissions.length > 0 && androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

                FragmentTSRWizardThree frg = (FragmentTSRWizardThree) fragmentManager.findFragmentByTag(
                        FragmentTSRWizardThree.class.getSimpleName());

                if (frg != null && frg.isVisible())
                    frg.CheckForCamera();
            } else {

                // Shown whenever no permission was returned or the first one is still denied.
                showShortToast("Please allow camera permission to continue with the capture image ");
            }
        } else if (requestCode == com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet.PERMISSION_REQUEST_CODE) {
            // The photo sheet asks through this activity: its answer goes on to the sheet.
            for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
                // Every attached ImageSelectionBottomSheet gets the result, not just the first.
                if (fragment instanceof com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet)
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Replacing the listener, or passing null, changes who handles back presses.
     */
    public void setListener(ActivityEventListener listener) {
        iFragmentListener = listener;
    }

    @Override
    public void onBackPressed() {


        // With a listener set the default back handling never runs, so the listener has to pop or
        // finish on its own.
        if (iFragmentListener != null) {
            iFragmentListener.onEvent(1);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Only the fab icon is reset; menuPressed keeps its value.
     */
    public void changeMenuImage() {
        fab.setImageResource(R.drawable.ic_list);
    }

    /**
     * popBackStack only queues a pop, so the count is read once and one pop is queued per entry;
     * the pops run when the manager executes pending work.
     */
    private void clearFragmentStack() {
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * A full-screen blocking notice shown to a blocked user: no title, transparent window, and
     * neither back nor an outside touch closes it, and no reference is kept to dismiss it later.
     */
    private void showAuthDialog() {
        Dialog waitDialog = new Dialog(this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = waitDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setContentView(R.layout.layout_authorization);
        waitDialog.show();

    }

    /**
     * Dispatches on the store that fired; each block casts data to that store's result type.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof AuthorizationStore) {
            //get the model value
            if (data == null) return;
            authModel = (AuthModel) data;

            if (model.status.equalsIgnoreCase("success")) {

                // A blocked user still gets the bar update and the stored auth below; the dialog
                // only covers the screen.
                if (authModel.isBlocked.equalsIgnoreCase("1")) {

                    showAuthDialog();

                }

                // The bar is redrawn with the new auth before it is stored in the config.
                updateBottomNavigation();
                cbreConfig.setAuth(authModel);

                //check if the navigator is available
                if (navigator != null && navigator.destination != null &&
                        navigator.destination == Navigator.Destination.MYPROFILE) {
                    startFragmentSetting(getString(R.string.my_profile));
                }
            }
        }
        if (observable instanceof SendEmailStore) {
            ResponseModel responseModel;
            //get the model value
            ViewUtils.hideLoading();
            if (data == null) {
                showShortToast(getString(R.string.error));
                return;
            }

            // The server message is always shown, and the active dialog is dismissed only on
            // success.
            responseModel = (ResponseModel) data;
            showError(responseModel.message);
            if (responseModel.status.equalsIgnoreCase("success"))
                ViewUtils.dismissActiveDialog();
        }
        if (observable instanceof CreateUserStore) {
            // The result goes to the settings fragment only if one is attached under its tag;
            // otherwise it is dropped.
            FragmentSetting fragmentSetting = getSettingFragment();

            if (fragmentSetting != null)
                fragmentSetting.saveDataAfterWebServiceResponse(data);

        }
        if (observable instanceof AuthObservable) {
            AuthModel authModel = (AuthModel) data;
            // The auth result is stored before its message is shown, whatever its status.
            cbreConfig.setAuth(authModel);
            showError(authModel.message);
            if (authModel.status.equalsIgnoreCase("success")) {
                UserModel userModel = cbreConfig.getUser();
                // On success the stored user takes the new email-validated flag, and the active
                // dialog is dismissed.
                userModel.isEmailValidated = authModel.isEmailValidated;
                cbreConfig.setUser(userModel);
                ViewUtils.dismissActiveDialog();

            }

        }

    }

    /**
     * Clears the back stack and shows home, reusing an existing home fragment.
     */
    @Override
    public void startFragmentHome() {
        clearFragmentStack();
        loadTenantFragment();
    }

    /**
     * Opens a fixed web address in an external app through a guarded start.
     */
    public void openURLinBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.propertygroup.example"));
        ActivityUtils.startActivitySafely( intent, this);
    }


    /**
     * Router entry with a blank title and app id; only the page number comes from the caller.
     */
    @Override
    public void startHidMainFragment(int page) {
        startHidMainFragment("", page, "");
    }


    /**
     * With a finished endpoint setup the cards screen opens, otherwise registration; the analytics
     * event is logged in both cases.
     */
    private void startHidMainFragment(String title, int page, String appId) {
        if (isEndpointSetUpComplete()) {
            HidCardsFragment.newInstance(page, appId).display(this);
        } else {
            HidRegistrationFragment.newInstance(title, appId).display(this);
        }
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.HID_BUILDING_ACCESS_VIEWED.getKey(), EventCategory.HID.getKey(), null);
    }

    @Override
    public void startMyQRCodeFragment() {
        FragmentMyQRCode.newInstance().display(this);
    }

    /**
     * Router entry that opens feedback with an empty title.
     */
    @Override
    public void startFeedbackFragment() {
        startFeedbackFragment("");
    }

    /**
     * Router entry for scanning: it always opens the scan service screen, whatever the concierge
     * flag.
     */
    @Override
    public void startEventScanFragment() {
        startScanEventFragment("");
    }

    private void startFeedbackFragment(String title) {
        FragmentFeedback.newInstance(title).display(this);
    }

    private void startSharedSpaceFragment(String title, String itemId, String category) {
        SharedSpaceFragment.newInstance(title, itemId, category).display(this);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both fall back to the default id. For example, "12" gives 12, while null or "abc" give
     * OfferDefaults.DEFAULT_ID.
     */
    private static int offerIdOrDefault(String itemId) {
        try {
            return Integer.parseInt(itemId);
        } catch (NumberFormatException e) {
            return OfferDefaults.DEFAULT_ID;
        }
    }

    /**
     * Public so fragments can reopen offers; the offers-list analytics event is logged on every
     * call.
     */
    public void startOffersFragment(String title, int offerId) {

        OffersListFragment.newInstance(title, offerId).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.OFFERS_LIST_VIEWED.getKey(), EventCategory.OFFERS.getKey(), null);
    }


    private void startEventAndClassesFragment(String title, String itemId, String category) {
        EventMainFragment.newInstance(title, itemId, category).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.EVENT_VIEWED.getKey(), EventCategory.EVENT.getKey(), null);
    }

    /**
     * Public wrapper with the same arguments as the private noticeboard starter.
     */
    public void startNoticeBoardFragment(String title, String itemId) {
        startNoticeboardFragment(title, itemId);
    }

    private void startNewsFragment(String title, String itemId, String category) {
        FragmentNews.newInstance(title, itemId, category).display(this);
    }


    /**
     * Shown only while the activity is resumed; otherwise the request is dropped and nothing is
     * queued.
     */
    private void startMenuFragment() {
        if (isResumed) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            FragmentMenu frgMenu = FragmentMenu.newInstance(bundle);
            // Enter and pop-exit animations slide the menu in and out; the two zeros mean no exit
            // or pop-enter animation.
            trans.setCustomAnimations(R.anim.right_to_left, 0, 0, R.anim.left_to_right);
            trans.replace(co.proxy.sdk.R.id.content, frgMenu, FragmentMenu.class.getSimpleName());
            // The unnamed back-stack entry is what the fab's second tap and the menu tab's second
            // tap pop.
            trans.addToBackStack(null);
            trans.commit();
        }
    }

    private void startTsrFragment(String title, final String integration) {
        TsrMainFragment.newInstance(title, integration).display(this);

    }

    /**
     * Menu item handler; a params comingSoon of "1" only shows a notice, anything else clears the
     * stack and maps the item's action.
     */
    public void addFragments(MenuModel custMenuModel) {
        //Features marked as coming soon only show a notice
        MenuParamsModel menuParamsModel = custMenuModel.params;
        if (menuParamsModel != null) {
            String comingSoon = menuParamsModel.comingSoon;
            if (comingSoon != null && comingSoon.equals("1")) {
                new AlertDialog.Builder(this).setMessage(R.string.this_feature_coming_soon)
                        .setPositiveButton(android.R.string.ok, null).show();
                return;
            }
        }
        clearFragmentStack();
        mapActionToFragment(custMenuModel, custMenuModel.action, null);
    }

    @Override
    public void startFragmentOnAction(String action, MenuModel menuModel, String itemId) {
        mapActionToFragment(menuModel, action, itemId);
    }

    @Override
    public void startFragmentWithLink(LinkResponse linkResponse) {
        MenuParamsModel menuParams = linkResponse.menu.params;
        String action = linkResponse.action;
        int contentId = linkResponse.contentId;
        // A positive content id becomes the item id, for example 15 gives "15"; 0 or less gives
        // null.
        String itemId = contentId > 0 ? String.valueOf(contentId) : null;
        String title = linkResponse.menu.title;
        String category = linkResponse.category;
        mapActionToFragment(menuParams, action, itemId, title, category);
    }


    public void startScanMenuFragment(String barcode) {
        FragmentScanMenu frgScanMenu = FragmentScanMenu.newInstance(barcode);
        frgScanMenu.display(this);
    }

    /**
     * Old and new taxi screens log the same analytics event.
     */
    private void startOldTaxiFragment(String title, String screenName) {
        TaxiFragment.newInstance(title,screenName).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.MOTHER_APP_VIEWED.getKey(), EventCategory.MOTHER_APP.getKey(), null);
    }

    private void startTaxiFragment(String title,String screenName) {
        TaxisFragment.newInstance(title,screenName).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.MOTHER_APP_VIEWED.getKey(), EventCategory.MOTHER_APP.getKey(), null);

    }

    /**
     * The item id argument is not used; offers always open with the default id.
     */
    public void startPrivilegeFragment(String title, String itemId) {
        startOffersFragment(title, OfferDefaults.DEFAULT_ID);
    }

    private void startNoticeboardFragment(String title, String itemId) {
        FragmentNoticeBoard.newInstance(title, itemId).display(this);
    }

    /**
     * The hide-second-tab flag is computed from the menu with no category.
     */
    @Override
    public void startConciergeFragment(String title, String itemId) {
        startConciergeFragment(title, itemId, null, AppSettingsLauncher.shouldHideSecondTab(null, cbreConfig.getMenu()));
    }

    private void startLoadingBayFragment(final String title) {
        LoadingBayMainFragment.newInstance(title).display(this);
    }

    /**
     * A concierge user ("1") gets the scan menu screen, everyone else the scan service screen.
     */
    private void startEventFragment(String title) {
        if (authModel != null && authModel.isConcierge != null && authModel.isConcierge.equalsIgnoreCase("1"))
            startScanMenuFragment(title);
        else
            startScanEventFragment(title);
    }

    private void startScanEventFragment(String title) {
        // The building's concierge QR-scan flag is passed to the scan screen.
        final boolean doesVendorEnableScan = cbreConfig.getBuilding().enableConciergeQrScan;
        ScanServiceFragment.newInstance(doesVendorEnableScan, title).display(this);
    }

    private void startFoodAndBeverageFragment(String title, String itemId, String category) {
        OrderingMainFragment.newInstance(title, itemId, category).display(this);
    }

    private void startComfyFragment(String title) {
        ComfyFragment.newInstance(title).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.COMFY_VIEWED.getKey(), EventCategory.COMFY.getKey(), null);
    }

    /**
     * Every concierge entry point ends here and logs the concierge-viewed event.
     */
    private void startConciergeFragment(String title, String itemId, String category, boolean isHideUpdateWindow) {
        ConciergeMainFragment.newInstance(title, itemId, category, isHideUpdateWindow).display(this);
        AnalyticsTracker.logEvent(getApplicationContext(),EventName.CONCIERGE_VIEWED.getKey(), EventCategory.CONCIERGE.getKey(), null);
    }

    private void startFragmentSetting(String title) {
        FragmentSetting.newInstance(title).display(this);
    }

    private void startItServiceFragment(final String title) {
        FragmentITService.newInstance(title).display(this);
    }

    /**
     * Both boolean flags passed to the web view are false here.
     */
    private void startWebViewFragment(String url, String title, String category) {
        FragmentToolbarWebView.newInstance(url, false, false, title).display(this);

        // Landmark analytics, a screen view and an event, are logged only when the category equals
        // the landmark key, ignoring case.
        if (StringUtils.hasText(category) && category.equalsIgnoreCase(ScreenName.LANDMARK.getKey())) {
            AnalyticsTracker.logScreenView(MainActivity.this, ScreenName.LANDMARK.getKey());
            AnalyticsTracker.logEvent(getApplicationContext(), EventName.LANDMARK_VIEWED.getKey(), EventCategory.LANDMARK.getKey(), null);
        }
    }

    private void startChubbFragment() {
        ChubbFragment.newInstance().display(this);
    }

    private void startBuildingInfoFragment() {
        FragmentBuildingInfo.newInstance().display(this);
        AnalyticsTracker.logEvent(getApplicationContext(), EventName.MY_BUILDING_BUILDING_INFO_VIEWED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
    }

    /**
     * Unpacks a menu item; with a null item the title is "", the params null and the category "",
     * so only actions that need no params open anything.
     */
    private void mapActionToFragment(MenuModel menuModel, String action, String itemId) {
        String title = menuModel != null ? menuModel.title : "";
        MenuParamsModel menuParams = menuModel != null ? menuModel.params : null;
        mapActionToFragment(menuParams, action, itemId, title, menuParams != null ? menuParams.category : "");
    }

    /**
     * @param menuModel  menu params
     * @param action     menu action key
     * @param itemId     item id to get necessary item id associated with list, eg: id of Concierge Category
     * @param title      title of the list
     * @param category   id of category associated with items, eg: category id of Concierge
     */
    private void mapActionToFragment(MenuParamsModel menuModel, String action,
                                     String itemId, String title, String category) {
        // Switching on a String requires a non-null action; each case opens one screen, and
        // unmatched actions fall to the default and do nothing.
        switch (action) {
            case "event_and_classes":
                startEventAndClassesFragment(title, itemId, category);
                break;
            case "taxi_service":
                startTaxiFragment(title,ScreenName.MENU.getKey());
                break;
            case "latest_news":
                startNewsFragment(title, itemId, category);
                break;
            case "noticeboard":
                startNoticeboardFragment(title, itemId);
                break;
            case "concierge":
                // The hide flag comes from the params; without params the second tab stays
                // visible.
                startConciergeFragment(title, itemId, category,
                        (menuModel != null ? menuModel.hideSecondtab :
                                false));
                break;
            case "spaces":
                startSharedSpaceFragment(title, itemId, category);
                break;
            case "qr_reader":
                // The screen depends on the current auth, see startEventFragment.
                startEventFragment(title);
                break;
            case "qr_display":
                QrDisplayFragment.newInstance(title).display(this);
                break;
            case "food_and_beverage":
                startFoodAndBeverageFragment(title, itemId, category);
                break;
            case "comfy":
                startComfyFragment(title);
                break;
            case "my_profile":
                startFragmentSetting(title);
                break;
            case "it_service_request":
                startItServiceFragment(title);
                break;
            case "feedback":
                startFeedbackFragment(title);
                break;
            case "webview":
                // Without params or a non-blank URL nothing opens; the page title comes from
                // params.name, not from the title argument.
                if (menuModel != null && StringUtils.hasText(menuModel.url))
                    startWebViewFragment(menuModel.url, menuModel.name,
                            category);
                break;
            case "building_info":
                startBuildingInfoFragment();
                break;
            case "chubb_access":
                startChubbFragment();
                break;
            case "tenant_requests":
                String integration = "";
                if (menuModel != null && StringUtils.hasText(menuModel.integration)) {
                    integration = menuModel.integration;
                }
                // The integration name, or "" when absent, is stored in preferences before the
                // screen opens.
                sharedPrefWrapper.setTsrIntegration(integration);
                startTechnicalServiceFragment(title);
                break;
            case "proxy_building_access":
                ProxyManager.createProxyFragment(this).display(this);
                break;

            case "tsr":
                // Unlike tenant_requests, the integration is passed straight to the fragment and
                // not stored.
                String integrationName = menuModel != null && StringUtils.hasText(menuModel.integration) ?
                        menuModel.integration : "";
                startTsrFragment(title, integrationName);
                break;

            case "my_qrcode":
                startQRAccessFragment();
                break;

            case ("deeplink"):
                // Needs params; with none, launchExternalApp does nothing.
                launchExternalApp(menuModel);
                break;

            case "dallanex_building_access": {
                DallanexUtils.newFragment(getApplicationContext()).display(this);
                break;
            }

            case "gallagher_building_access":
                SdkInitializer.newAccessFragment((Application) getApplicationContext(), title).display(this);
                break;

            case "old_taxi_service":
                startOldTaxiFragment(title,ScreenName.MENU.getKey());
                break;

            case "mobile_access":
                // Same page 2 as the navigator path, with an empty app id.
                startHidMainFragment(title, 2, "");
                break;

            // A blank title is replaced by the offers string.
            case "offers":
                startOffersFragment((StringUtils.hasText(title) ? title : getString(R.string.offers_title)),
                        offerIdOrDefault(itemId));
                break;

            case "visitor_management":
                VmsInvitationListFragment.newInstance(title).display(this);
                break;

            case "openpath_building_access": {
                launchOpenpath();
                break;
            }
            case "url_redirect": {
                // Without params there is no location, so the method returns and nothing opens.
                if (null == menuModel) {
                    return;
                }
                startUrlRedirectFragment(title, menuModel.location, menuModel.noHeader);
                break;
            }

            case "charterhall_website":
                openURLinBrowser();
                break;

            case "qr_scanner":
                launchQrScanner();
                break;

            case "document_library":
                startDocumentLibraryFragment(title);
                break;

            case "loading_bay":
                startLoadingBayFragment(title);
                break;

            default:
                break;
        }
    }

    /**
     * A blank location opens nothing; the noHeader string is passed on unchanged.
     */
    private void startUrlRedirectFragment(String title, String location, String noHeader) {
        if (!StringUtils.hasText(location)) {
            return;
        }
        final UrlRedirectFragment fragment = UrlRedirectFragment.newInstance(title, location, noHeader);
        fragment.display(this);
    }

    private void startQRAccessFragment() {
        FragmentMyQRCode.newInstance().display(this);
    }

    /**
     * Hands both the deep-link schema and the app URL to LinkHelper, which chooses between them;
     * null params do nothing.
     */
    private void launchExternalApp(MenuParamsModel menuModel) {
        if (menuModel != null) {
            final String deepLink = menuModel.androidSchema;
            final String appLink = menuModel.androidUrl;
            LinkHelper.openLinkOrFallback(this, deepLink, appLink);
        }
    }


    /**
     * Handles the barcode scanner's result and routes the text to whichever scan screen is
     * visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code used by the barcode scanner
        if (requestCode == 49374) {
            ScanResult result = ScanResultParser.parse(requestCode, resultCode, data);
            // A cancelled scan or a result that failed to parse is ignored without a message.
            if (result != null && resultCode == Activity.RESULT_OK) {
                if (result.getText() == null) {
                    showError("Result Not Found");
                } else {
                    String barcodeValue = result.getText();

                    // A visible EventScanFragment takes the value and ends handling; otherwise
                    // both the scan service screen and the scan menu get it if they are visible.
                    EventScanFragment frgFollowup = (EventScanFragment) fragmentManager.findFragmentByTag(EventScanFragment.class.getSimpleName());
                    if (frgFollowup != null && frgFollowup.isVisible()) {
                        frgFollowup.onScanResult(barcodeValue);
                        return;
                    }

                    ScanServiceFragment frgScanFollowup = (ScanServiceFragment) fragmentManager.findFragmentByTag(ScanServiceFragment.class.getSimpleName());
                    if (frgScanFollowup != null && frgScanFollowup.isVisible()) {
                        frgScanFollowup.onScanResult(barcodeValue);
                    }
                    FragmentScanMenu frgScanMenu = (FragmentScanMenu) fragmentManager.findFragmentByTag(FragmentScanMenu.class.getSimpleName());
                    if (frgScanMenu != null && frgScanMenu.isVisible()) {
                        frgScanMenu.makeCallTOAfterScanAPI(barcodeValue);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no settings fragment is attached under its class-name tag.
     */
    public FragmentSetting getSettingFragment() {
        FragmentSetting frgSetting = (FragmentSetting) fragmentManager.
                findFragmentByTag(FragmentSetting.class.getSimpleName());
        return frgSetting;
    }

    /**
     * Starting the service as well as binding it keeps it running after this activity unbinds,
     * since a started service runs until it is stopped.
     */
    private void startHidService() {
        if (cbreConfig.getBuilding().isHidEnabled ||
                ViewUtils.isMenuEnabled(this, "mobile_access")) {
            final Intent intent = HidScanController.createServiceIntent(this, null);
            startService(intent);
        }
    }

    /**
     * onServiceDisconnected is not called on a normal unbind, so the flag and reference are
     * cleared here.
     */
    private void unbindHidService() {
        if (this.hidServiceBound) {
            unbindService(connection);
            hidServiceBound = false;
            hidService = null;
        }
    }

    /**
     * Binds only when the feature is enabled and no binding exists; BIND_AUTO_CREATE creates the
     * service if it is not running.
     */
    private void bindHidService() {

        if ((cbreConfig.getBuilding().isHidEnabled ||
                ViewUtils.isMenuEnabled(this, "mobile_access"))&& !hidServiceBound) {
            final Intent intent = HidScanController.createServiceIntent(this, null);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void onHidSdkCallback(final int code) {
        // SDK start-up complete
        if (code == 1000) {
            onStartUpComplete();
        }
    }

    private void onHidGeneralCallback(final int code) {
        // general HID code that ends the service binding
        if (code == 1001) {
            unbindHidService();
        }
    }

    /**
     * Called right after connecting: without a finished endpoint setup the binding is dropped at
     * once; with one the service is also started and scanning begins.
     */
    private void onBindHidService() {
        if (!hidService.isEndpointSetUpComplete()) {
            unbindHidService();
        } else {
            startHidService();
            hidService.startScanning();
        }
    }

    /**
     * Binds if needed; if the service is already bound scanning starts now, otherwise it starts in
     * onBindHidService once the connection arrives.
     */
    @Override
    public void onEndpointSetUpComplete() {
        bindHidService();
        if (hidServiceBound && hidService != null) {
            hidService.startScanning();
        }
    }

    /**
     * Codes of any other type are ignored.
     */
    @Override
    public void onHidServiceUpdate(int codeType, int code) {
        // 2: SDK codes, 3: general HID codes
        switch (codeType) {
            case 2:
                onHidSdkCallback(code);
                break;
            case 3:
                onHidGeneralCallback(code);
                break;
        }
    }

    /**
     * Binds the service so that onBindHidService can check the endpoint again.
     */
    @Override
    public void endpointNotPersonalized() {
        bindHidService();

    }

    /**
     * Reports false whenever the service is not bound.
     */
    @Override
    public boolean isEndpointSetUpComplete() {
        return hidService != null && hidService.isEndpointSetUpComplete();
    }

    /**
     * Initializes lazily; it still returns null when the building has no HID and no mobile_access
     * menu, because initializeHid then returns early.
     */
    @Override
    public OrigoMobileKeys getMobileKeys() {
        if (mobileKeysApiFactory == null) {
            initializeHid();
        }

        if (mobileKeysApiFactory != null) {
            return mobileKeysApiFactory.getMobileKeys();
        }
        return null;
    }

    @Override
    public OrigoScanConfiguration getOrigoScanConfiguration() {
        return mobileKeysApiFactory.getOrigoScanConfiguration();
    }

    @Override
    public OrigoReaderConnectionController getReaderConnectionController() {
        return mobileKeysApiFactory.getReaderConnectionController();
    }

    /**
     * Order matters: the Origo API is initialized on the application before the application is
     * cast to the factory, and the factory must be set before getOrigoScanConfiguration is read on
     * the last line.
     */
    private void initializeHid() {
        if (!(cbreConfig.getBuilding().isHidEnabled ||
                ViewUtils.isMenuEnabled(this, "mobile_access"))) {
            return;
        }
        final CbreApplication cbreApplication = (CbreApplication) getApplication();
        cbreApplication.initOrigoApi();
        // The Application object itself is the keys factory.
        mobileKeysApiFactory = (OrigoKeysApiFactory) getApplication();
        bindHidService();
        // The user's HID settings are wrapped in a listener and saved through the preferences.
        final AppPreferences appPreferences = new AppPreferences(this);
        final HidSettingsListener hidSettingsListener =
                new HidSettingsListener(ViewUtils.getUserSettings(this).getHidSettings(),
                        appPreferences);
        appPreferences.saveHidSettings(hidSettingsListener);
        HidScanController.applyScanConfiguration(this, this.getOrigoScanConfiguration());

    }

    /**
     * Fetches the menu; on failure a retry dialog appears only when no menu is cached, and each
     * retry calls this method again.
     */
    private void updateAppMenu() {
        appMenuRepository.fetchAppMenu(new ResponseCallback<AppMenuResponse>() {
            @Override
            public void onError(ApiError error) {
                if (!StringUtils.hasItems(cbreConfig.getMenu())) {
                    new AlertDialog.Builder(MainActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth)
                            .setMessage(getResources().getString(R.string.error_get_menu_fail))
                            .setPositiveButton(R.string.common_retry, (dialog, which) -> {
                                dialog.dismiss();
                                updateAppMenu();
                            }
                            ).show();
                }
            }

            @Override
            public void onSuccess(AppMenuResponse data) {
                // The fetched menu is stored in the config before it is processed, so launchMenu's
                // check sees it.
                cbreConfig.setMenu(data.menuList);
                processAppMenuData(data.menuList);
            }
        });
    }

    /**
     * Sets up the menus with the building's deep-link schema, or "hostapp" when it has none, then
     * opens the menu on load when the building asks for it and no navigator destination is
     * pending.
     */
    private void processAppMenuData(List<MenuModel> menuModels) {
        if (StringUtils.hasItems(menuModels)) {
            AppSettingsLauncher.setupMenus(menuModels, getApplicationContext(),
                    StringUtils.hasText(model.deeplink_schema) ? model.deeplink_schema : "hostapp", themeModel);
        }
        if (navigator == null && cbreConfig.getBuilding().launchMenuOnLoad) {
            launchMenu();
            // Marks the menu tab as checked so the bar matches the screen that was opened.
            navigation.getMenu().findItem(R.id.navigation_menu).setChecked(true);
        }
    }
}
