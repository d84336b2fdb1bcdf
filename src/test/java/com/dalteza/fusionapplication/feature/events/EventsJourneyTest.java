/*
 * Runs whole user journeys through the events screens on the launched app shell, driving taps and
 * typing through AppJourney and checking both the rendered text of each fragment and the stub
 * server's store. Tests start either from the menu or through eventDeepLink, which relaunches with
 * a Navigator extra for the EVENT destination. A Store consumer passed to launch edits the seed
 * data before the app starts, so a test can add capture fields, add bookings or remove a menu
 * parameter. Some tests also edit the live store while the app runs, to make the server answer
 * differently on the next request.
 */
package com.dalteza.fusionapplication.feature.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.events.bookings.EventBookingSuccessFragment;
import com.dalteza.fusionapplication.feature.events.bookings.EventCancelFragment;
import com.dalteza.fusionapplication.feature.events.bookings.MyEventsFragment;
import com.dalteza.fusionapplication.feature.events.events.EventsFragment;
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment;
import com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment;
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment;
import com.dalteza.fusionapplication.feature.events.registration.EventRegistrationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import java.util.HashMap;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import start.AppJourney;
import stubserver.Store;

/** Events from the app's start (menu "Events", the EVENT deep link) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of a list is laid out
public class EventsJourneyTest {

    /**
     * Opens event details through the deep link: the itemId parameter carries the event id, the
     * before hook edits the store at launch, and next() moves to the launched activity. Asking for
     * EventDetailsFragment makes callers start from that screen.
     */
    private static AppJourney eventDeepLink(String eventId, Consumer<Store> before) throws Exception {
        AppJourney.registered().close();
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", eventId);
        AppJourney journey = AppJourney.launch(before,
                intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(Navigator.Destination.EVENT, params))).next();
        journey.fragment(EventDetailsFragment.class);
        return journey;
    }

    /**
     * Returns the last booking in the store that matches both event and session, or null if none
     * does. The loop keeps overwriting, so a later entry wins over an earlier duplicate.
     */
    private static JsonObject booking(AppJourney journey, String eventId, String sessionId) {
        JsonObject last = null;
        for (JsonElement b : journey.server.store().list("event_bookings")) {
            JsonObject booking = b.getAsJsonObject();
            if (eventId.equals(booking.get("event_id").getAsString()) && sessionId.equals(booking.get("session_id").getAsString())) {
                last = booking;
            }
        }
        return last;
    }

    /**
     * Takes the event at index 1 of the events list; the tests treat it as event 502, the wine
     * tasting, and edit its fields and sessions in place.
     */
    private static JsonObject wine(Store store) {
        return store.list("events").get(1).getAsJsonObject();
    }

    /**
     * Searches depth-first in child order and returns null when neither the view nor any
     * descendant is an EditText. A caller that dereferences the result then fails with
     * NullPointerException.
     */
    private static EditText firstField(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The hub's two tabs; with no category in its menu entry, the filter offers the building's categories. */
    @Test
    public void hubShowsTwoTabsAndFiltersByCategory() throws Exception {
        // As in eventDeepLink, a registered journey is opened and closed before the custom launch.
        AppJourney.registered().close();
        // The first menu entry is taken to be Events; with its category removed, both the yoga and
        // the wine events are listed until a filter is picked.
        try (AppJourney journey = AppJourney.launch(store -> store.get("menu").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("params").remove("category")).next()) {
            journey.menu("Events");
            EventMainFragment hub = journey.fragment(EventMainFragment.class);
            journey.until(() -> journey.texts().contains("Morning yoga on the roof") && journey.texts().contains("Wine tasting evening"));
            assertTrue(journey.texts().contains("All events") && journey.texts().contains("My bookings"));
            // The hub's menu icon opens the category filter dialog; idle lets it show before its
            // texts are read.
            hub.requireView().findViewById(R.id.menuIcon).performClick();
            journey.idle();
            assertTrue(journey.dialogTexts().contains("Wellbeing"));
            // Picking Food and drink must drop the yoga event from EventsFragment's list and keep
            // the wine tasting.
            journey.tap("Food and drink");
            journey.until(() -> !journey.texts(EventsFragment.class).contains("Morning yoga on the roof")
                    && journey.texts(EventsFragment.class).contains("Wine tasting evening"));
        }
    }

    /** The menu's category lists its events from the server; a tap opens the event's details. */
    @Test
    public void listFromServerOpensDetails() throws Exception {
        // Left unedited, the menu's Events entry keeps its category, so the list shows only that
        // category's events.
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Events");
            journey.until(() -> journey.texts().contains("Wine tasting evening"));
            assertTrue(!journey.texts(EventsFragment.class).contains("Morning yoga on the roof")); // My bookings' row beside it names it
            // The tap is scoped to EventsFragment's screen so that matching text in the
            // neighbouring tab is not hit.
            journey.tap(journey.screen(EventsFragment.class), "Wine tasting evening");
            journey.until(() -> journey.texts(EventDetailsFragment.class).contains("Thursday tasting"));
        }
    }

    /** A free event's details (sessions, cost, meeting place, add to calendar once booked) booked through checkout. */
    @Test
    public void detailsBookAFreeEventThroughCheckout() throws Exception {
        // Event 503 is used as seeded; the empty consumer leaves the store unchanged.
        try (AppJourney journey = eventDeepLink("503", store -> { })) {
            journey.until(() -> journey.texts().contains("Webinar: working well from home") && journey.texts().contains("Book now"));
            String details = journey.texts(EventDetailsFragment.class);
            // The whole details text is passed as the failure message, so a failing assert shows
            // what was rendered.
            assertTrue(details, details.contains("Tue, 05 Mar") && details.contains("Fri, 08 Mar") && details.contains("Free"));
            assertTrue(details, details.contains("Tuesday webinar | 2030-03-05 12:00:00") // the date row: name, then time
                    && details.contains("An hour on habits, light and posture.") && !details.contains("<p>"));
            // Here Book now reaches checkout directly, while event 502 with its capture fields
            // passes through registration first.
            journey.tap("Book now");
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order"));
        }
    }

    /** Cancelling the booked session from its details cancels the server's booking; its modal turned closes. */
    @Test
    public void detailsCancelTheBooking() throws Exception {
        // Event 501 is already booked in the seed data, which is why its details offer Cancel
        // booking.
        try (AppJourney journey = eventDeepLink("501", store -> { })) {
            journey.until(() -> journey.texts(EventDetailsFragment.class).contains("Cancel booking"));
            // Add to calendar appears only on a booked event; it must start an ACTION_INSERT
            // intent.
            journey.tap("Add to calendar");
            assertEquals(Intent.ACTION_INSERT, Shadows.shadowOf(journey.activity).getNextStartedActivity().getAction());
            journey.tap("Cancel booking");
            journey.until(() -> journey.dialogTexts().contains("Keep booking"));
            journey.rotate(); // the modal, made again without its texts and listener, closes; the shell starts again at home
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            // Since the shell restarted at home, the booking is reached again through Events, My
            // bookings and View details.
            journey.menu("Events");
            journey.tap("My bookings");
            journey.until(() -> journey.texts(MyEventsFragment.class).contains("Booking ID: EVB-7001"));
            journey.tap("View details");
            journey.until(() -> journey.texts(EventDetailsFragment.class).contains("Cancel booking"));
            // The tap is scoped to the details view because the My bookings list behind it also
            // has Cancel booking buttons.
            journey.tap(journey.fragment(EventDetailsFragment.class).requireView(), "Cancel booking");
            journey.until(() -> journey.dialogTexts().contains("Keep booking"));
            // This Cancel booking is the dialog's confirm button, beside Keep booking.
            journey.tap("Cancel booking");
            // The test waits first on the server store, then on the details losing their Cancel
            // booking action once the session is cancelled.
            journey.until(() -> booking(journey, "501", "9001").get("cancelled").getAsBoolean());
            journey.until(() -> !journey.texts(EventDetailsFragment.class).contains("Cancel booking"));
        }
    }

    /** Capture fields checked before the cost; checkout's payment method, terms, the server's error, re-pricing.
     * Back from checkout, each field shows its own answer (a second text field added here). The
     * ticked add-on (Extra cheese board, $5) is still held, priced and booked after coming back. The add-on is
     * unticked (and priced without it) and ticked again; a mandatory checkbox left unticked is refused. A
     * ticked box is drawn in the theme's checkbox-on colour, an unticked one in its checkbox-off colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registrationAndCheckoutOfAPaidEvent() throws Exception {
        // Adds two capture fields to event 502 before launch: an optional text field 73 and a
        // mandatory checkbox 74, neither with a cost. With the seeded fields 71 (text) and 72 (the
        // cheese board add-on), the container rows run 71, 72, 73, 74 at child indexes 0 to 3.
        try (AppJourney journey = eventDeepLink("502", store -> {
            com.google.gson.JsonArray captureFields = wine(store).getAsJsonArray("capture_fields");
            captureFields.add(com.google.gson.JsonParser.parseString("{\"id\": \"73\", \"title\": \"Name on the certificate\", \"type\": \"text\", \"mandatory\": false, \"cost\": 0}"));
            captureFields.add(com.google.gson.JsonParser.parseString("{\"id\": \"74\", \"title\": \"I am over 18\", \"type\": \"checkbox\", \"mandatory\": true, \"cost\": 0}"));
        })) {
            journey.until(() -> journey.texts(EventDetailsFragment.class).contains("Book now"));
            journey.tap("Book now");
            EventRegistrationFragment registration = journey.fragment(EventRegistrationFragment.class);
            ViewGroup fields = registration.requireView().findViewById(R.id.customFieldsContainer);
            // Only field 71 is answered, so the mandatory checkbox stays unticked.
            firstField(fields.getChildAt(0)).setText("No nuts");
            journey.tap("Book now");
            // Twenty-five idle rounds give any navigation time to happen; checkout must still show
            // no text because the form was refused.
            for (int i = 0; i < 25; i++) journey.idle();
            assertEquals("", journey.texts(EventcheckoutFragment.class));
            // The error is set on the checkbox itself, in the form "<title> is required".
            assertEquals("I am over 18 is required", ((CheckBox) fields.getChildAt(3)).getError().toString());
            fields.getChildAt(3).performClick();
            firstField(fields.getChildAt(2)).setText("Ada Lovelace");
            fields.getChildAt(1).performClick(); // Extra cheese board, ticked
            journey.tap("Book now");
            // The base $20.00 plus the $5 add-on gives $25.00.
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order $25.00"));
            journey.tap("Edit");
            // Edit returns to the same registration fragment instance with a new view, so the
            // container is looked up again.
            journey.until(() -> registration.getView() != null);
            ViewGroup shown = registration.requireView().findViewById(R.id.customFieldsContainer);
            assertEquals("No nuts", firstField(shown.getChildAt(0)).getText().toString());
            assertEquals("Ada Lovelace", firstField(shown.getChildAt(2)).getText().toString());
            CheckBox cheese = (CheckBox) shown.getChildAt(1);
            assertTrue(cheese.isChecked() && ((CheckBox) shown.getChildAt(3)).isChecked());
            assertEquals("Extra cheese board (+ $5.00)", cheese.getText().toString());
            cheese.performClick(); // unticked
            journey.idle();
            // The colours are sampled from drawn pixels, which is why this test runs in NATIVE
            // graphics mode.
            assertEquals(0xFFCAD1D3, AppJourney.colourAt(cheese, 2));
            assertEquals(0xFF17E88F, AppJourney.colourAt(shown.getChildAt(3), 2));
            journey.tap("Book now");
            // Without the add-on, the order falls back to the $20.00 base.
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order $20.00"));
            journey.tap("Edit");
            journey.until(() -> registration.getView() != null);
            ViewGroup again = registration.requireView().findViewById(R.id.customFieldsContainer);
            // The unticked state survives the second trip through Edit.
            assertFalse(((CheckBox) again.getChildAt(1)).isChecked());
            again.getChildAt(1).performClick(); // ticked again
            journey.tap("Book now");
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order $25.00"));
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("•••• 4242")); // the saved card
            journey.tap("Place order $25.00"); // the terms are not accepted yet
            // No booking is written while the terms are not accepted.
            assertNull(booking(journey, "502", "9101"));
            EventcheckoutFragment checkout = journey.fragment(EventcheckoutFragment.class);
            ((ViewGroup) checkout.requireView().findViewById(R.id.vTerms)).getChildAt(0).performClick();
            // Edits the live store under the running app: the first session's booked count is
            // raised so the next order is refused as sold out.
            JsonObject session = wine(journey.server.store()).getAsJsonArray("sessions").get(0).getAsJsonObject();
            session.addProperty("booked", 30); // sold out meanwhile
            journey.tap("Place order $25.00");
            journey.until(() -> journey.dialogTexts().contains("This session is sold out"));
            journey.tap("Close");
            // Back to 10 booked, the next try passes the sold-out check; the new discounted_price
            // of 18 brings the price-changed answer instead.
            session.addProperty("booked", 10);
            wine(journey.server.store()).addProperty("discounted_price", 18); // re-priced meanwhile
            journey.tap("Place order $25.00");
            journey.until(() -> journey.dialogTexts().contains("The price of this event has changed"));
            journey.tap("Close");
            // The new total is the discounted 18 plus the $5 add-on, $23.00, shown once the dialog
            // is closed.
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order $23.00"));
            for (int i = 0; i < 25; i++) journey.idle(); // the saved cards loaded again
            // Switches the payment method from the saved card to Pay later, so the booking is made
            // without a card.
            journey.tap("Change");
            journey.tap("Pay later");
            journey.tap("Confirm");
            journey.idle();
            journey.tap("Place order $23.00");
            journey.until(() -> journey.texts(EventBookingSuccessFragment.class).contains("Booking ID: EVB-"));
            JsonObject made = booking(journey, "502", "9101");
            // Pay later leaves the payment pending on the stored booking.
            assertEquals("pending", made.get("payment_status").getAsString());
            assertTrue(made.get("card_id").isJsonNull()); // not the card of the tries before
            // capture_fields is stored as one JSON string. Each answer is matched as an exact
            // substring: text fields by their value, and the ticked add-on and checkbox by their
            // title with quantity 1.
            String answers = made.get("capture_fields").getAsString();
            assertTrue(answers, answers.contains("{\"id\":\"71\",\"value\":\"No nuts\"}") && answers.contains("{\"id\":\"73\",\"value\":\"Ada Lovelace\"}")
                    && answers.contains("{\"id\":\"72\",\"value\":\"Extra cheese board\",\"quantity\":1}")
                    && answers.contains("{\"id\":\"74\",\"value\":\"I am over 18\",\"quantity\":1}"));
        }
    }

    /** The booking success screen adds the session to the calendar and leads to My events. */
    @Test
    public void bookingSuccessLeadsToMyEvents() throws Exception {
        // The free event 503 is booked without editing the store.
        try (AppJourney journey = eventDeepLink("503", store -> { })) {
            journey.until(() -> journey.texts().contains("Book now"));
            journey.tap("Book now");
            journey.until(() -> journey.texts(EventcheckoutFragment.class).contains("Place order"));
            // The order button is clicked by its id; for this free event the order goes through
            // without ticking terms or choosing a payment method.
            journey.fragment(EventcheckoutFragment.class).requireView().findViewById(R.id.placeEventOrderBtn).performClick();
            EventBookingSuccessFragment success = journey.fragment(EventBookingSuccessFragment.class);
            journey.until(() -> AppJourney.texts(success.requireView()).contains("Booking ID: EVB-"));
            success.requireView().findViewById(R.id.addToCalendarButton).performClick();
            // The success screen's calendar button must start an ACTION_INSERT intent, as on the
            // details screen.
            assertEquals(Intent.ACTION_INSERT, Shadows.shadowOf(journey.activity).getNextStartedActivity().getAction());
            success.requireView().findViewById(R.id.myEventsButton).performClick();
            EventMainFragment hub = journey.fragment(EventMainFragment.class);
            // My events is the hub's second page, index 1 of the ViewPager.
            journey.until(() -> ((androidx.viewpager.widget.ViewPager) hub.requireView().findViewById(R.id.viewPager)).getCurrentItem() == 1);
            // My events is loaded again, with the new booking
            com.google.gson.JsonArray bookings = journey.server.store().list("event_bookings");
            // The newest booking is the last entry of event_bookings; its server-assigned id must
            // then show in the reloaded list.
            String made = bookings.get(bookings.size() - 1).getAsJsonObject().get("booking_id").getAsString();
            journey.until(() -> journey.texts(MyEventsFragment.class).contains("Booking ID: " + made));
        }
    }

    /** My bookings from the server; a booking's details opened from its row; a free booking cancelled reloads the
     * list, a paid one shows the cancelled screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured: a 320dp row's two buttons show their words whole
    public void myBookingsCancel() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            // Copies the first seeded booking, EVB-7001, into a paid $20 booking EVB-7002 for
            // event 502, session 9101. The copy is put ahead of the seeded bookings, so the paid
            // wine tasting comes first and the free yoga booking after it.
            JsonObject paid = store.list("event_bookings").get(0).getAsJsonObject().deepCopy();
            paid.addProperty("booking_id", "EVB-7002");
            paid.addProperty("event_id", "502");
            paid.addProperty("session_id", "9101");
            paid.addProperty("payment_status", "paid");
            paid.addProperty("cost", 20);
            com.google.gson.JsonArray bookings = new com.google.gson.JsonArray();
            bookings.add(paid);
            bookings.addAll(store.list("event_bookings"));
            store.put("event_bookings", bookings);
        }).next()) {
            journey.menu("Events");
            journey.tap("My bookings");
            journey.until(() -> journey.texts(MyEventsFragment.class).contains("Booking ID: EVB-7001"));
            // EventsFragment's text carries Booking confirmed here; the end of the test checks it
            // is gone once both bookings are cancelled.
            assertTrue(journey.texts(EventsFragment.class).contains("Booking confirmed"));
            String rows = journey.texts(MyEventsFragment.class); // each row named by its event, its picture's address not shown
            // Each row joins the event name and place with a separator, and the paid row also
            // shows its cost and status.
            assertTrue(rows.contains("Wine tasting evening | Lobby bar, Ground floor") && rows.contains("$20.00 | Paid") && rows.contains("Morning yoga on the roof | Roof terrace") && !rows.contains("http"));
            journey.tap("View details"); // the last row's: the free yoga class, beside its Cancel booking
            journey.until(() -> journey.texts(EventDetailsFragment.class).contains("Morning yoga on the roof"));
            // Back from the details must return to the My bookings list with the same bookings.
            journey.fragment(EventDetailsFragment.class).requireActivity().onBackPressed();
            journey.until(() -> journey.texts(EventDetailsFragment.class).isEmpty()
                    && journey.texts(MyEventsFragment.class).contains("Booking ID: EVB-7001"));
            // As with View details, this tap reaches the last row's button, the free yoga booking;
            // the second tap confirms it in the dialog.
            journey.tap("Cancel booking");
            journey.tap("Cancel booking");
            // Splitting on Cancel booking giving two parts means exactly one such button remains,
            // the paid row's.
            journey.until(() -> booking(journey, "501", "9001").get("cancelled").getAsBoolean()
                    && journey.texts(MyEventsFragment.class).split("Cancel booking").length == 2);
            journey.tap("Cancel booking"); // the paid wine tasting
            journey.tap("Cancel booking");
            // A paid booking opens the cancelled screen instead of only reloading the list, and
            // the server marks its payment refunded.
            journey.until(() -> journey.texts(EventCancelFragment.class).contains("Your booking for Wine tasting evening"));
            assertEquals("refunded", booking(journey, "502", "9101").get("payment_status").getAsString());
            journey.fragment(EventCancelFragment.class).requireView().findViewById(R.id.myEventsButton).performClick();
            // Leaving the cancelled screen must show no cancelled-screen text and no remaining
            // confirmed booking.
            journey.until(() -> journey.texts(EventCancelFragment.class).isEmpty()
                    && !journey.texts(EventsFragment.class).contains("Booking confirmed"));
        }
    }
}
