/*
 * Walks the app's main shell end to end on a stub server through AppJourney: the home menu, the
 * bottom navigation tabs, in-app links, notification destinations, and the dialogs for a blocked
 * user, an empty menu and a failed menu load. Each test can change the server's stored data before
 * launch and drives the UI by idling the looper. It reads the outcome through shown, which reports
 * a started activity's intent action, a showing dialog, or the fragment in the content container.
 */
package com.dalteza.fusionapplication.common;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.matter.uncommons.R;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class MainShellJourneyTest {

    /** Each entry of the building's menu (stubs/data/start.json) opens its screen. */
    @Test
    public void everyMenuEntryOpensItsScreen() throws Exception {
        // Keys are menu actions and values are what shown reports: a fragment's simple name, an
        // intent action for entries that start an activity, or "dialog". Several actions can share
        // a screen, as webview and url_redirect both expect FragmentToolbarWebView.
        Map<String, String> expected = new LinkedHashMap<>();
        String[] pairs = ("event_and_classes=EventMainFragment spaces=SharedSpaceFragment concierge=ConciergeMainFragment "
                + "food_and_beverage=OrderingMainFragment visitor_management=VmsInvitationListFragment offers=OffersListFragment "
                + "document_library=FragmentDocuments loading_bay=LoadingBayMainFragment building_info=FragmentBuildingInfo "
                + "my_profile=FragmentSetting qr_display=QrDisplayFragment webview=FragmentToolbarWebView comfy=dialog "
                + "taxi_service=TaxisFragment latest_news=FragmentNews noticeboard=FragmentNoticeBoard qr_reader=ScanServiceFragment "
                + "it_service_request=FragmentITService feedback=FragmentFeedback chubb_access=ChubbFragment "
                + "tenant_requests=FragmentTSRWelcome proxy_building_access=ProxyCardsFragment tsr=TsrMainFragment "
                + "my_qrcode=FragmentMyQRCode deeplink=android.intent.action.VIEW dallanex_building_access=DallanexRegisterFragment "
                + "gallagher_building_access=GallagherInvitationFragment old_taxi_service=TaxiFragment "
                + "mobile_access=HidRegistrationFragment openpath_building_access=MobileAccessRequestAccessFragment "
                + "url_redirect=FragmentToolbarWebView charterhall_website=android.intent.action.VIEW "
                + "qr_scanner=com.google.zxing.client.android.SCAN").split(" ");
        for (String pair : pairs) expected.put(pair.split("=")[0], pair.split("=")[1]);
        Map<String, String> opened = new LinkedHashMap<>();
        try (AppJourney journey = AppJourney.registered()) {
            // The results are keyed by the actions in the menu the app loaded, so a menu action
            // missing from the list, or a listed action missing from the menu, fails the final
            // comparison. If two entries share an action, the later result overwrites the earlier
            // one.
            for (MenuModel entry : ViewUtils.getCbreConfig(journey.activity).getMenu()) {
                ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
                journey.idle();
                // Clearing the recorded dialogs keeps a dialog from the previous entry from being
                // reported for this one.
                ShadowDialog.reset();
                journey.menu(entry.title);
                // Twenty-five idle rounds let the screen change settle. The same count is used
                // throughout these tests.
                for (int i = 0; i < 25; i++) journey.idle();
                opened.put(entry.action, shown(journey));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog, such as the one comfy is expected to open, is dismissed so it does not
                // cover the next entry.
                if (dialog != null) dialog.dismiss();
            }
        }
        assertEquals(expected, opened);
    }

    /** The roles the server gives a blocked user stop the main shell with the blocking dialog. */
    @Test
    public void blockedUserGetsTheBlockingDialog() throws Exception {
        AppJourney.registered().close();
        // The auth record the server returns carries isBlocked as the string "1".
        try (AppJourney journey = AppJourney.launch(store -> store.get("auth").getAsJsonObject().addProperty("isBlocked", "1"))
                .next()) {
            String blocked = journey.activity.getString(R.string.start_blocked_title);
            journey.until(() -> journey.dialogTexts().contains(blocked));
            // A non-cancelable dialog cannot be closed by back or by a tap outside it.
            assertEquals(false, Shadows.shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        }
    }

    /** A building whose menu is empty says so when the menu is asked for. */
    @Test
    public void emptyMenuSaysNoMenuIsSetUp() throws Exception {
        AppJourney.registered().close();
        // The server's menu is an empty array, so the building has nothing to list.
        try (AppJourney journey = AppJourney.launch(store -> store.put("menu", new com.google.gson.JsonArray())).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            // The menu is requested through the fab button, and that request is what the
            // empty-menu message is expected to follow.
            journey.click(R.id.fab);
            journey.until(() -> journey.dialogTexts().contains("No menu has been setup for this building"));
        }
    }

    /** With no menu cached, a failed menu load offers Retry, which loads it once the server answers. */
    @Test
    public void failedMenuLoadOffersRetry() throws Exception {
        // A one-element array lets the lambda hand the original menu back out for the retry.
        com.google.gson.JsonElement[] menu = new com.google.gson.JsonElement[1];
        try (AppJourney journey = AppJourney.registered(store -> {
            menu[0] = store.get("menu");
            store.put("menu", new com.google.gson.JsonPrimitive("unavailable")); // the server fails the menu call
        })) {
            String failed = journey.activity.getString(R.string.error_get_menu_fail);
            journey.until(() -> journey.dialogTexts().contains(failed));
            // The real menu goes back into the server's store before Retry is pressed, so the
            // reload can succeed.
            journey.server.store().put("menu", menu[0]);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            // Waits until the retry has filled the app's cached menu with at least one entry.
            journey.until(() -> ViewUtils.getCbreConfig(journey.activity).getMenu() != null
                    && !ViewUtils.getCbreConfig(journey.activity).getMenu().isEmpty());
            // Opening News shows that the reloaded menu works, not just that it is present.
            journey.menu("News");
            for (int i = 0; i < 25; i++) journey.idle();
            assertEquals("FragmentNews", shown(journey));
        }
    }

    /**
     * The theme's custom slots show as tabs that open their actions; a concierge user gets the
     * concierge tab in their place.
     */
    @Test
    public void customSlotTabsOpenTheirActionsAndConciergeUsersGetTheConciergeTab() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            // Custom slot 1 gets the latest_news action and a display name. The tab must show that
            // name and open the same screen as the latest_news menu entry.
            store.get("theme").getAsJsonObject().addProperty("stylesheet_bottom_navigation_custom_action_1", "latest_news");
            store.get("theme").getAsJsonObject().addProperty("stylesheet_bottom_navigation_custom_name_1", "Newsroom");
        }).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            android.view.MenuItem custom = ((BottomNavigationView) journey.view(R.id.navigation)).getMenu()
                    .findItem(R.id.navigation_custom_1);
            assertEquals(true, custom.isVisible());
            assertEquals("Newsroom", String.valueOf(custom.getTitle()));
            ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_custom_1);
            for (int i = 0; i < 25; i++) journey.idle();
            assertEquals("FragmentNews", shown(journey));
        }
        // A second launch marks the user as concierge. Custom slot 1 is then hidden, and the
        // concierge tab opens the concierge services screen, which is a different fragment from
        // the one the concierge menu entry opens.
        try (AppJourney journey = AppJourney.launch(
                store -> store.get("auth").getAsJsonObject().addProperty("isConcierge", "1")).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            BottomNavigationView navigation = journey.view(R.id.navigation);
            assertEquals(false, navigation.getMenu().findItem(R.id.navigation_custom_1).isVisible());
            navigation.setSelectedItemId(R.id.navigation_concierge);
            for (int i = 0; i < 25; i++) journey.idle();
            assertEquals("FragmentConciergeServices", shown(journey));
        }
    }

    /** A menu link to uncommons://navigation opens its destination inside the app. */
    @Test
    public void navigationLinkOpensItsDestinationInTheApp() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            // Every deeplink entry gets the in-app link. typeId is the ordinal of
            // Destination.NEWS, so the number follows the enum's order, and id is 1.
            for (com.google.gson.JsonElement entry : store.list("menu")) {
                if (entry.getAsJsonObject().get("action").getAsString().equals("deeplink")) {
                    entry.getAsJsonObject().getAsJsonObject("params").addProperty("androidSchema",
                            "uncommons://navigation?typeId=" + Navigator.Destination.NEWS.ordinal() + "&id=1");
                }
            }
        }).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            // The entry titled Parking app must be one of the rewritten deeplink entries, because
            // it is expected to open FragmentNews rather than start an activity.
            journey.menu("Parking app");
            for (int i = 0; i < 25; i++) journey.idle();
            assertEquals("FragmentNews", shown(journey));
        }
    }

    /** A notification's destination (NAVIGATOR_KEY) opens its screen once the main shell is up. */
    @Test
    public void notificationDestinationsOpenTheirScreens() throws Exception {
        // Keys are Destination names. Every value of the enum must appear here, because the loop
        // below records all of them. PRIVILEGES and OFFER both expect the offers list, and EVENT
        // with itemId 1 goes straight to that event's details.
        Map<String, String> expected = new LinkedHashMap<>();
        String[] pairs = ("PRIVILEGES=OffersListFragment TRANSPORT=TaxisFragment NEWS=FragmentNews HID=HidRegistrationFragment "
                + "OFFER=OffersListFragment EVENT=EventDetailsFragment CONCIERGE=ConciergeMainFragment "
                + "NOTICE_BOARD=FragmentNoticeBoard VMS=VmsInvitationListFragment MYPROFILE=FragmentSetting "
                + "FOOD_BEV=OrderingMainFragment SPACE=SharedSpaceFragment GALLAGHER=GallagherRegistrationFragment "
                + "LOADING_BAY=LoadingBayMainFragment PROXY=ProxyCardsFragment DOCUMENT_LIBRARY=FragmentDocuments "
                + "QR_SCANNER=com.google.zxing.client.android.SCAN OPENPATH=MobileAccessRequestAccessFragment").split(" ");
        for (String pair : pairs) expected.put(pair.split("=")[0], pair.split("=")[1]);
        Map<String, String> opened = new LinkedHashMap<>();
        AppJourney.registered().close();
        // Each destination gets its own launch, so the screen from one cannot carry into the next.
        for (Navigator.Destination destination : Navigator.Destination.values()) {
            java.util.HashMap<String, String> params = new java.util.HashMap<>();
            params.put("itemId", destination == Navigator.Destination.SPACE ? "301" // ids the seed holds; an offer's link may name none
                    : destination == Navigator.Destination.OFFER ? "latest" : "1");
            ShadowDialog.reset();
            // The server data is left as seeded. Only the start intent changes, carrying the
            // Navigator under NAVIGATOR_KEY.
            try (AppJourney journey = AppJourney.launch(store -> { },
                    intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(destination, params))).next()) {
                for (int i = 0; i < 25; i++) journey.idle();
                opened.put(destination.name(), shown(journey));
            }
        }
        assertEquals(expected, opened);
    }

    /** Home's what's-on rows open their items: the event's details, the news item. */
    @Test
    public void whatsOnRowsOpenTheirItems() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            Class<com.dalteza.fusionapplication.feature.home.HomeFragment> home = com.dalteza.fusionapplication.feature.home.HomeFragment.class;
            // Waits for the seeded event row to appear on home before tapping it.
            journey.until(() -> journey.texts(home).contains("Rooftop yoga"));
            journey.tap(journey.screen(home), "Rooftop yoga");
            Class<com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment> event =
                    com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment.class;
            journey.until(() -> journey.texts(event).contains("Morning yoga on the roof"));
            ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
            journey.until(() -> journey.texts(home).contains("Lobby works this weekend"));
            journey.tap(journey.screen(home), "Lobby works this weekend");
            Class<com.dalteza.fusionapplication.feature.news.FragmentNews> news = com.dalteza.fusionapplication.feature.news.FragmentNews.class;
            journey.until(() -> journey.texts(news).contains("Lobby refurbishment") && !journey.texts(news).contains("Holiday hours"));
        }
    }

    /**
     * The checks run in a fixed order: a started activity wins over a dialog, and a dialog wins
     * over the fragment. getNextStartedActivity also removes the intent it returns, so each call
     * sees only activities started since the previous call. "nothing" means the content container
     * holds no fragment.
     */
    private static String shown(AppJourney journey) {
        Intent started = Shadows.shadowOf(journey.activity).getNextStartedActivity();
        if (started != null) return started.getAction();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return "dialog";
        Fragment top = ((FragmentActivity) journey.activity).getSupportFragmentManager().findFragmentById(R.id.content);
        return top == null ? "nothing" : top.getClass().getSimpleName();
    }
}
