/*
 * Covers the secondary screens reached from the main shell, each in its own journey against the
 * stub server. These include lists whose taps mark items read on the server and spinners filled
 * with server categories whose forms post to the store. They also include the QR code, web-view
 * pages checked through Robolectric's last loaded URL, and titles passed along by menu and intent
 * routes. Shared helpers tap a list row, look up an item's isRead flag in a store array, read a
 * fragment's loaded URL and read the toolbar title.
 */
package com.dalteza.fusionapplication.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.comfy.main.ComfyFragment;
import com.dalteza.fusionapplication.feature.concierge.FragmentConciergeServices;
import com.dalteza.fusionapplication.feature.feedback.FragmentFeedback;
import com.dalteza.fusionapplication.feature.myqrcode.FragmentMyQRCode;
import com.dalteza.fusionapplication.feature.noticeboard.FragmentNoticeBoard;
import com.dalteza.fusionapplication.feature.offers.list.OffersListFragment;
import com.dalteza.fusionapplication.feature.servicerequest.FragmentITService;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import start.AppJourney;

/** The main shell's other screens (news, notice board, IT service, feedback, QR code, web pages, offers, Comfy). */
@RunWith(RobolectricTestRunner.class)
public class MainShellScreensJourneyTest {

    /** The news from the server; tapping an unread item tells the server it is read. */
    @Test
    public void newsListsTheServersItemsAndMarksOneRead() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("News");
            Fragment news = journey.fragment(FragmentNews.class);
            // Both item titles from the server must be listed before a row is tapped.
            journey.until(() -> journey.texts().contains("Holiday hours"));
            assertTrue(journey.texts().contains("Lobby refurbishment"));
            // Row 0 is news item 31: the test waits for 31 to turn read, then checks that 32 did
            // not.
            tapRow(journey, news, 0);
            journey.until(() -> isRead(journey.server.store().list("news"), 31));
            assertEquals(false, isRead(journey.server.store().list("news"), 32));
        }
    }

    /** The notices from the server; opening an unread one marks them read on the server. */
    @Test
    public void noticeBoardListsTheNoticesAndMarksThemRead() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Notice board");
            Fragment board = journey.fragment(FragmentNoticeBoard.class);
            journey.until(() -> journey.texts().contains("Water shut-off") && journey.texts().contains("Fire drill"));
            // Row 1 is notice 42, the one expected to turn read.
            tapRow(journey, board, 1);
            journey.until(() -> isRead(journey.server.store().list("notices"), 42));
        }
    }

    /** IT service categories from the server; an empty description is refused; a request is sent and its result shown. */
    @Test
    public void itServiceRequestRefusesAnEmptyTextThenSendsOne() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("IT service");
            journey.fragment(FragmentITService.class);
            Spinner categories = journey.view(R.id.categorySpinner);
            // The spinner is used only once the server's categories have filled it; the stub data
            // gives three entries.
            journey.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
            journey.click(R.id.sendButton);
            String refused = journey.activity.getString(R.string.it_service_empty_description);
            journey.until(() -> journey.dialogTexts().contains(refused));
            // The refused send must not reach the server, so the store still holds no IT requests.
            assertEquals(0, journey.server.store().list("itRequests").size());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

            // Spinner position 1 is sent as categoryId "2", so the sent value is the category's id
            // rather than its position.
            categories.setSelection(1);
            journey.type(R.id.descriptionInput, "Printer on level 3 jams").click(R.id.sendButton);
            journey.until(() -> journey.server.store().list("itRequests").size() == 1);
            JsonObject sent = journey.server.store().list("itRequests").get(0).getAsJsonObject();
            assertEquals("2", sent.get("categoryId").getAsString());
            assertEquals("Printer on level 3 jams", sent.get("description").getAsString());
            // The result label quotes the id the server gave the stored request, so the expected
            // text is built from the store.
            String result = "IT service request #" + sent.get("id").getAsString() + " sent";
            journey.until(() -> result.contentEquals(((TextView) journey.view(R.id.resultLabel)).getText()));
        }
    }

    /** Feedback categories from the server; the feedback is sent under the one chosen. */
    @Test
    public void feedbackIsSentUnderAServerCategory() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Feedback");
            journey.fragment(FragmentFeedback.class);
            Spinner categories = journey.view(R.id.categorySpinner);
            journey.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
            // The second entry is Security, and choosing it sends categoryId "2", as in the IT
            // form.
            assertEquals("Security", categories.getAdapter().getItem(1).toString());
            categories.setSelection(1);
            journey.type(R.id.descriptionInput, "Great front desk").click(R.id.sendButton);
            journey.until(() -> journey.server.store().list("feedbackItems").size() == 1);
            assertEquals("2", journey.server.store().list("feedbackItems").get(0).getAsJsonObject().get("categoryId").getAsString());
        }
    }

    /** The user's QR code from the server, drawn with its text. */
    @Test
    public void myQrCodeShowsTheServersCode() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("My QR code");
            journey.fragment(FragmentMyQRCode.class);
            // The code text together with a non-null drawable on the image shows that the server's
            // code was both shown and drawn.
            journey.until(() -> "USER-7F3A-2291".contentEquals(((TextView) journey.view(R.id.qrCodeText)).getText()));
            assertNotNull(((ImageView) journey.view(R.id.qrCodeImage)).getDrawable());
        }
    }

    /** The web view action and the concierge tab open their URLs in the app's web view. */
    @Test
    public void webViewActionAndConciergeTabOpenTheirPages() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Community guide");
            FragmentToolbarWebView page = journey.fragment(FragmentToolbarWebView.class);
            // The Community guide menu action opens the toolbar web view on its URL and shows its
            // name.
            assertEquals("https://guide.tenant-portal.example/", loaded(page));
            assertTrue(journey.texts().contains("Community guide"));
        }
        // A second launch sets isConcierge to the string "1" and adds a concierge URL, so the
        // concierge tab can be selected and has a page to load.
        try (AppJourney journey = AppJourney.launch(store -> {
            store.get("auth").getAsJsonObject().addProperty("isConcierge", "1");
            store.get("building").getAsJsonObject().addProperty("conciergeURL", "https://concierge.tenant-portal.example/");
        }).next()) {
            // 25 idles let the shell settle before the bottom navigation is switched.
            for (int i = 0; i < 25; i++) journey.idle();
            ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_concierge);
            FragmentConciergeServices concierge = journey.fragment(FragmentConciergeServices.class);
            assertEquals("https://concierge.tenant-portal.example/", loaded(concierge));
        }
    }

    /** Offers (menu and the OFFER destination with its item) and Comfy open with the titles the routes pass. */
    @Test
    public void offersAndComfyOpenWithTheirTitles() throws Exception {
        // A registered journey is run and closed first; the launch below then starts a new journey
        // with its own store edit.
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            // Comfy menu entries lose their params, so the Gym title checked below comes from the
            // menu route alone.
            for (JsonElement entry : store.list("menu")) {
                if ("comfy".equals(entry.getAsJsonObject().get("action").getAsString())) {
                    entry.getAsJsonObject().remove("params");
                }
            }
        }).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            journey.menu("Offers");
            journey.fragment(OffersListFragment.class);
            assertEquals("Offers", toolbarTitle(journey));
            ((BottomNavigationView) journey.view(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
            journey.idle();
            journey.menu("Gym");
            journey.fragment(ComfyFragment.class);
            assertEquals("Gym", toolbarTitle(journey));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", "7");
        // The launch intent carries a Navigator for the OFFER destination, with itemId "7" in its
        // params, and opens the offers list directly.
        try (AppJourney journey = AppJourney.launch(store -> { },
                intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(Navigator.Destination.OFFER, params))).next()) {
            OffersListFragment offers = journey.fragment(OffersListFragment.class);
            // The string "7" arrives in the fragment's arguments as the int offerId 7.
            assertEquals(7, offers.requireArguments().getInt("offerId"));
        }
    }

    /**
     * Waits until the row at that position has a view holder before clicking it, then idles once
     * so the click's work runs.
     */
    private static void tapRow(AppJourney journey, Fragment screen, int position) throws Exception {
        RecyclerView list = screen.requireView().findViewById(R.id.itemsList);
        journey.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        journey.idle();
    }

    /**
     * Returns the isRead flag of the item with that id; an id missing from the array fails the
     * test with an AssertionError instead of returning false.
     */
    private static boolean isRead(com.google.gson.JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject().get("isRead").getAsBoolean();
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Reads the URL the fragment's WebView last loaded, from its Robolectric shadow, so no page
     * has to render.
     */
    private static String loaded(Fragment page) {
        WebView web = page.requireView().findViewById(R.id.webView);
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Reads the title text view inside the shared toolbar view.
     */
    private static String toolbarTitle(AppJourney journey) {
        View toolbar = journey.view(R.id.cbre_toolbar_view);
        return ((TextView) toolbar.findViewById(R.id.title)).getText().toString();
    }
}
