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

    /** Issue 15 job 5: each entry of the building's menu (stubs/data/start.json) opens its screen. */
    @Test
    public void everyMenuEntryOpensItsScreen() throws Exception {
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
            for (MenuModel entry : ViewUtils.getCbreConfig(journey.activity).getMenu()) {
                ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
                journey.idle();
                ShadowDialog.reset();
                journey.menu(entry.title);
                for (int i = 0; i < 25; i++) journey.idle();
                opened.put(entry.action, shown(journey));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null) dialog.dismiss();
            }
        }
        assertEquals(expected, opened);
    }

    /** Issue 15 job 6: the roles the server gives a blocked user stop the main shell with the blocking dialog. */
    @Test
    public void blockedUserGetsTheBlockingDialog() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> store.get("auth").getAsJsonObject().addProperty("isBlocked", "1"))
                .next()) {
            String blocked = journey.activity.getString(R.string.start_blocked_title);
            journey.until(() -> journey.dialogTexts().contains(blocked));
            assertEquals(false, Shadows.shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        }
    }

    /** Issue 15 job 5: a building whose menu is empty says so when the menu is asked for. */
    @Test
    public void emptyMenuSaysNoMenuIsSetUp() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> store.put("menu", new com.google.gson.JsonArray())).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            journey.click(R.id.fab);
            journey.until(() -> journey.dialogTexts().contains("No menu has been setup for this building"));
        }
    }

    /** Issue 15 job 7: a notification's destination (NAVIGATOR_KEY) opens its screen once the main shell is up. */
    @Test
    public void notificationDestinationsOpenTheirScreens() throws Exception {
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
        for (Navigator.Destination destination : Navigator.Destination.values()) {
            java.util.HashMap<String, String> params = new java.util.HashMap<>();
            params.put("itemId", destination == Navigator.Destination.SPACE ? "301" : "1"); // ids the seed holds
            ShadowDialog.reset();
            try (AppJourney journey = AppJourney.launch(store -> { },
                    intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(destination, params))).next()) {
                for (int i = 0; i < 25; i++) journey.idle();
                opened.put(destination.name(), shown(journey));
            }
        }
        assertEquals(expected, opened);
    }

    private static String shown(AppJourney journey) {
        Intent started = Shadows.shadowOf(journey.activity).getNextStartedActivity();
        if (started != null) return started.getAction();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return "dialog";
        Fragment top = ((FragmentActivity) journey.activity).getSupportFragmentManager().findFragmentById(R.id.content);
        return top == null ? "nothing" : top.getClass().getSimpleName();
    }
}
