/*
 * Drives the shared-spaces screens under Robolectric on a tall screen, so every list row is bound.
 * Each test either opens the Spaces hub through spaces() or starts registered and seeds the
 * server's space_bookings first. The tests cover browsing, filtering, calendar slots, booking with
 * custom fields and terms, checkout with a chosen card, and managing bookings. The helpers find
 * the hub's child fragments, collect views of a type by walking the tree, click buttons inside
 * list rows, fill the filter sheet, move the calendar to a given day, and read bookings from the
 * server's store.
 */
package com.dalteza.fusionapplication.feature.sharedspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.payment.CommonPaymentConfirmationFragment;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutFragment;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.bookedspace.BookedSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpacesFragment;
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterSheet;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // every row of the lists laid out at once
public class SharedSpaceJourneyTest {

    /** Registered, on the Spaces hub (the menu's category, 10, holds the meeting rooms). */
    private static AppJourney spaces() throws Exception {
        AppJourney journey = AppJourney.registered();
        journey.menu("Spaces");
        // Waiting for the meeting room's name ensures the browse list has loaded before the caller
        // continues.
        journey.until(() -> journey.texts().contains("Meeting room Oak"));
        // The returned journey is still open, and each caller closes it with try-with-resources.
        return journey;
    }

    /** The hub's tabs; the category's spaces; the filter narrows them, counts, and can empty them. */
    @Test
    public void hubBrowsesAndFiltersSpaces() throws Exception {
        try (AppJourney journey = spaces()) {
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            // Visible texts are joined with a separator, so the two tab labels appear as one
            // adjacent pair.
            assertTrue(journey.texts().contains("Browse | My bookings"));
            assertTrue(journey.texts().contains("Boardroom"));
            assertFalse(journey.texts().contains("Atrium"));

            // Asking for 10 seats tomorrow at 10:00 drops the meeting room and keeps the
            // boardroom.
            filter(journey, hub, "10");
            journey.until(() -> !texts(child(hub, BrowseSpaceFragment.class)).contains("Meeting room Oak")
                    && texts(child(hub, BrowseSpaceFragment.class)).contains("Boardroom"));
            assertEquals("4", ((TextView) hub.requireView().findViewById(R.id.badge)).getText().toString()); // date+time, seats, category

            // Asking for 500 seats leaves no space, so the empty state shows with its subtitle.
            filter(journey, hub, "500");
            View empty = child(hub, BrowseSpaceFragment.class).requireView().findViewById(R.id.emptyState);
            journey.until(() -> empty.getVisibility() == View.VISIBLE);
            assertTrue(texts(child(hub, BrowseSpaceFragment.class)).contains(journey.activity.getString(R.string.spaces_empty_subtitle)));
        }
        // The second launch puts a Navigator for the SPACE destination, with itemId 302, into the
        // starting intent.
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("itemId", "302");
        try (AppJourney journey = AppJourney.launch(store -> { },
                intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(Navigator.Destination.SPACE, params))).next()) {
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            // Opened this way, the browse list holds the boardroom but not the meeting room.
            journey.until(() -> texts(child(hub, BrowseSpaceFragment.class)).contains("Boardroom"));
            assertFalse(texts(child(hub, BrowseSpaceFragment.class)).contains("Meeting room Oak"));
        }
    }

    /** A space's calendar from its browse row: the month's days marked, a day's free slots from the
     * server, a day past the advance limit warned of, and a slot opening the booking form filled in. */
    @Test
    public void calendarShowsSlotsAndOpensTheForm() throws Exception {
        try (AppJourney journey = spaces()) {
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            // Row 0 of the unfiltered browse list opens that space's calendar.
            clickRow(list(child(hub, BrowseSpaceFragment.class), R.id.space_list), 0, R.id.view_calendar_btn);
            SpaceCalendarFragment calendar = journey.fragment(SpaceCalendarFragment.class);
            MaterialCalendarView month = calendar.requireView().findViewById(R.id.calendar_view);
            LocalDate tomorrow = LocalDate.now().plusDays(1);
            clickDay(journey, month, tomorrow);
            // Both the day's first and last half-hour slots must be listed.
            journey.until(() -> journey.texts().contains("08:00 - 08:30") && journey.texts().contains("17:30 - 18:00"));
            // The view model's day decorators are keyed by CalendarDay.toString(), and CalendarDay
            // months count from 0, hence the minus one.
            assertTrue(new androidx.lifecycle.ViewModelProvider(calendar).get(com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModel.class).dayDecorators.getValue().containsKey(
                    com.prolificinteractive.materialcalendarview.CalendarDay.from(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth()).toString()));

            clickDay(journey, month, LocalDate.now().plusDays(31)); // Meeting room Oak books 30 days ahead
            View warning = calendar.requireView().findViewById(R.id.unavailableWarning);
            journey.until(() -> warning.getVisibility() == View.VISIBLE);

            clickDay(journey, month, tomorrow);
            RecyclerView slots = list(calendar, R.id.space_availability_list);
            // The slot list must be visible and its third row bound before the click.
            journey.until(() -> slots.getVisibility() == View.VISIBLE && slots.findViewHolderForAdapterPosition(2) != null);
            // Row 2 is the third half-hour slot (08:00, 08:30, then 09:00), so the form's first
            // field must end with 09:00.
            slots.findViewHolderForAdapterPosition(2).itemView.performClick();
            BookSpaceFragment book = journey.fragment(BookSpaceFragment.class);
            ViewGroup form = book.requireView().findViewById(R.id.space_booking_form);
            journey.until(() -> ((TextView) form.getChildAt(0)).getText().toString().endsWith(", 09:00"));
        }
    }

    /** A free space found through the filter; the form filled from its free slot; the mandatory custom
     * field stops the booking until answered; then booked, confirmed and listed by the server. */
    @Test
    public void freeSpaceIsBookedFromTheFilter() throws Exception {
        try (AppJourney journey = spaces()) {
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            // An empty seat count filters only by tomorrow at 10:00.
            filter(journey, hub, "");
            // Ten idle rounds let the filtered list settle before its first row is used.
            for (int i = 0; i < 10; i++) journey.idle();
            clickRow(list(child(hub, BrowseSpaceFragment.class), R.id.space_list), 0, R.id.book_now_btn);
            BookSpaceFragment book = journey.fragment(BookSpaceFragment.class);
            ViewGroup form = book.requireView().findViewById(R.id.space_booking_form);
            // The form is ready once the custom field's label shows and its first field carries
            // the filter's 10:00.
            journey.until(() -> journey.texts().contains("Meeting purpose") && ((TextView) form.getChildAt(0)).getText().toString().endsWith(", 10:00"));
            ((EditText) form.getChildAt(2)).setText("4");
            int before = journey.server.store().list("space_bookings").size();
            book.requireView().findViewById(R.id.book_now_btn).performClick();
            for (int i = 0; i < 10; i++) journey.idle();
            // With the mandatory custom field still blank, the number of stored bookings must not
            // change.
            assertEquals(before, journey.server.store().list("space_bookings").size());

            // The first EditText in the custom fields container answers the mandatory field.
            all(book.requireView().findViewById(R.id.customFieldsContainer), EditText.class).get(0).setText("Sprint review");
            book.requireView().findViewById(R.id.book_now_btn).performClick();
            journey.fragment(ConfirmationFragment.class);
            journey.until(() -> journey.texts().contains(journey.activity.getString(R.string.spaces_booking_confirmed)));
            JsonObject made = last(journey, "space_bookings");
            assertEquals("301", made.get("space_id").getAsString());
            // The stored date and start_time, joined by a space, must equal tomorrow's ISO date
            // followed by 10:00.
            assertEquals(LocalDate.now().plusDays(1) + " 10:00", made.get("date").getAsString() + " " + made.get("start_time").getAsString());
            assertEquals("Sprint review", made.getAsJsonArray("capture_fields").get(0).getAsJsonObject().get("value").getAsString());
            // the confirmation leaves for the spaces, on their first tab, with the bottom navigation back
            journey.tap(journey.activity.getString(R.string.return_to_spaces));
            SharedSpaceFragment back = journey.fragment(SharedSpaceFragment.class);
            journey.until(() -> back.getView() != null && journey.view(R.id.navigation).getVisibility() == View.VISIBLE
                    && ((androidx.viewpager.widget.ViewPager) back.requireView().findViewById(R.id.viewPager)).getCurrentItem() == 0);
            // The confirmation fragment must no longer be found under its class's simple name,
            // which is the tag it is looked up by.
            assertTrue(((androidx.fragment.app.FragmentActivity) journey.activity).getSupportFragmentManager()
                    .findFragmentByTag(ConfirmationFragment.class.getSimpleName()) == null);
        }
    }

    /** A paid space found through the filter, its terms accepted, costed and paid at checkout with the
     * card picked on the select-payment-method sheet. */
    @Test
    public void paidSpaceGoesThroughCheckout() throws Exception {
        try (AppJourney journey = spaces()) {
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            filter(journey, hub, "10");
            journey.until(() -> !texts(child(hub, BrowseSpaceFragment.class)).contains("Meeting room Oak"));
            // With 10 seats asked for, row 0 is the space stored as 302.
            clickRow(list(child(hub, BrowseSpaceFragment.class), R.id.space_list), 0, R.id.book_now_btn);
            BookSpaceFragment book = journey.fragment(BookSpaceFragment.class);
            journey.until(() -> journey.texts().contains("Room hire terms")
                    && ((TextView) ((ViewGroup) book.requireView().findViewById(R.id.space_booking_form)).getChildAt(0)).getText().toString().endsWith(", 10:00"));
            ((EditText) ((ViewGroup) book.requireView().findViewById(R.id.space_booking_form)).getChildAt(2)).setText("6");
            // The first check box in the terms view accepts the terms, which the server records
            // under accepted_policies.
            all(book.requireView().findViewById(R.id.termsPolicyView), CheckBox.class).get(0).setChecked(true);
            book.requireView().findViewById(R.id.book_now_btn).performClick();
            journey.fragment(CheckoutFragment.class);
            // Checkout shows the cost of 40.00 and the card ending 4242 as the starting method.
            journey.until(() -> journey.texts().contains("$40.00") && journey.texts().contains("4242"));
            journey.click(R.id.checkoutPaymentMethod); // the select-payment-method sheet
            com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet sheet =
                    journey.fragment(com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet.class);
            // Row 1 must be bound before its radio can be clicked.
            journey.until(() -> sheet.getView() != null && list(sheet, R.id.recyclerView).findViewHolderForAdapterPosition(1) != null);
            // Row 1's radio picks the card ending 0005, whose id, 4002, is then stored on the
            // booking.
            clickRow(list(sheet, R.id.recyclerView), 1, R.id.optionRadio);
            ((com.dalteza.fusionapplication.customview.FooterButton) sheet.requireView().findViewById(R.id.confirmButton)).getButtonView().performClick();
            journey.until(() -> !sheet.isAdded() && journey.texts().contains("0005"));
            journey.click(R.id.checkoutPay);
            journey.fragment(CommonPaymentConfirmationFragment.class);
            JsonObject made = last(journey, "space_bookings");
            assertEquals("302", made.get("space_id").getAsString());
            // A paid booking is stored as pending, with its cost and card.
            assertEquals("pending", made.get("status").getAsString());
            // A zero tolerance means the stored cost must be exactly 40.0, matching the $40.00
            // that checkout showed.
            assertEquals(40.0, made.get("cost").getAsDouble(), 0);
            assertEquals("4002", made.get("card_id").getAsString());
            assertTrue(journey.server.store().list("accepted_policies").toString().contains("p-space-terms"));
        }
    }

    /** My bookings; unlock denied then granted on retry; cancel past the cut-off refused; cancel one;
     * pull to refresh. */
    @Test
    public void myBookingsUnlockCancelAndRefresh() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            // A copy of SPB-4001 becomes a second booking, SPB-4002, for space 302 starting at
            // 23:30 today.
            JsonObject soon = booking(journey, "SPB-4001").deepCopy();
            soon.addProperty("book_id", "SPB-4002");
            soon.addProperty("space_id", "302"); // a day's cut-off
            soon.addProperty("date", LocalDate.now().toString());
            // Starting late today puts this booking inside the one-day cut-off, so cancelling it
            // is refused.
            soon.addProperty("start_time", "23:30");
            journey.server.store().list("space_bookings").add(soon);
            journey.menu("Spaces");
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            // selectLastTab moves the hub to the bookings list, found below as its
            // BookedSpacesFragment child.
            hub.selectLastTab();
            BookedSpacesFragment bookings = child(hub, BookedSpacesFragment.class);
            RecyclerView list = list(bookings, R.id.booked_space_list);
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertTrue(journey.texts().contains("SPB-4001"));
            for (int button : new int[] {R.id.unlockBtn, R.id.cancel_btn, R.id.detailsBtn}) { // each shown, tappable
                // A width above zero shows that each button was laid out, not merely present.
                assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(button).getWidth() > 0);
            }

            // A pending booking makes unlock show access denied.
            booking(journey, "SPB-4001").addProperty("status", "pending");
            clickRow(list, 0, R.id.unlockBtn);
            journey.until(() -> journey.dialogTexts().contains(journey.activity.getString(R.string.access_denied_title)));
            // Approving the booking in the store before the dialog's retry makes the second unlock
            // succeed.
            booking(journey, "SPB-4001").addProperty("status", "approved");
            ((View) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.modal_cta_btn)).performClick();
            journey.until(() -> journey.dialogTexts().contains(journey.activity.getString(R.string.access_granted_title)));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

            // Row 1 is SPB-4002, the booking too close to be cancelled.
            clickRow(list, 1, R.id.cancel_btn);
            journey.until(() -> journey.dialogTexts().contains("can only be cancelled up to 1 day"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

            clickRow(list, 0, R.id.cancel_btn);
            journey.until(() -> journey.dialogTexts().contains(journey.activity.getString(R.string.space_cancel_alert_title)));
            ((View) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.modal_cta_btn)).performClick();
            journey.until(() -> "cancelled".equals(booking(journey, "SPB-4001").get("status").getAsString()));

            // Removing the first stored booking before the refresh leaves one, and the list must
            // show only that one.
            journey.server.store().list("space_bookings").remove(0);
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = bookings.requireView().findViewById(R.id.swipeRefreshSpaceBookings);
            java.lang.reflect.Field pulled = refresh.getClass().getDeclaredField("mListener"); // as a pull down calls it
            // The private listener field needs setAccessible before it can be read.
            pulled.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
            journey.until(() -> list.getAdapter().getItemCount() == 1);
        }
    }

    /** A booking's details (status, times, answers); unlock and cancel from there. */
    @Test
    public void bookedSpaceDetailsUnlockAndCancel() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Spaces");
            SharedSpaceFragment hub = journey.fragment(SharedSpaceFragment.class);
            hub.selectLastTab();
            RecyclerView list = list(child(hub, BookedSpacesFragment.class), R.id.booked_space_list);
            // Only the seeded booking is listed at the start.
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            clickRow(list, 0, R.id.detailsBtn);
            BookedSpaceFragment details = journey.fragment(BookedSpaceFragment.class);
            for (int i = 0; i < 25; i++) journey.idle(); // its refresh on resume
            // Expanding the additional details reveals the booking's custom-field answer.
            journey.click(R.id.rowAdditionalDetails);
            journey.until(() -> journey.texts().contains("Weekly planning"));
            assertTrue(journey.texts().contains(journey.activity.getString(R.string.spaces_booking_confirmed)));
            assertTrue(journey.texts().contains("10:00") && journey.texts().contains("Cancel booking"));

            details.requireView().findViewById(R.id.unlockBtn).performClick();
            journey.until(() -> journey.dialogTexts().contains(journey.activity.getString(R.string.access_granted_title)));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

            ((com.dalteza.fusionapplication.customview.FooterButton) details.requireView().findViewById(R.id.cancelButton)).getButtonView().performClick();
            // The footer's cancel opens the confirmation dialog, and its CTA then carries out the
            // cancel.
            journey.until(() -> journey.dialogTexts().contains(journey.activity.getString(R.string.space_cancel_alert_title)));
            ((View) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.modal_cta_btn)).performClick();
            // A confirmed cancel closes the details screen.
            journey.until(() -> !details.isAdded());
            // The seeded booking is the last one stored and is now cancelled.
            assertEquals("cancelled", last(journey, "space_bookings").get("status").getAsString());
            // back on My bookings, the list is loaded again and no longer shows the booking confirmed
            journey.until(() -> journey.texts(BookedSpacesFragment.class).contains("SPB-4001")
                    && !journey.texts(BookedSpacesFragment.class).contains(journey.activity.getString(R.string.spaces_booking_confirmed)));
        }
    }

    /**
     * Opens the hub's filter sheet and fills its first three EditText fields, in tree order, with
     * tomorrow's ISO date, 10:00 and the given seats. It then presses the button whose text is
     * Apply and returns once the sheet is gone. An empty seats string leaves the seat field blank.
     */
    private static void filter(AppJourney journey, SharedSpaceFragment hub, String seats) throws Exception {
        hub.requireView().findViewById(R.id.menuIcon).performClick();
        SpacesFilterSheet sheet = journey.fragment(SpacesFilterSheet.class);
        journey.until(() -> sheet.getView() != null);
        List<EditText> fields = all(sheet.requireView(), EditText.class);
        fields.get(0).setText(LocalDate.now().plusDays(1).toString());
        fields.get(1).setText("10:00");
        fields.get(2).setText(seats);
        // Every button whose text is exactly Apply is pressed, and all others are left alone.
        for (Button button : all(sheet.requireView(), Button.class)) {
            if (button.getText().toString().equals("Apply")) button.performClick();
        }
        journey.until(() -> !sheet.isAdded());
    }

    /**
     * Pages the calendar to the date's month, then clicks the visible day cell for that date;
     * throws AssertionError if no such cell is shown.
     */
    private static void clickDay(AppJourney journey, MaterialCalendarView month, LocalDate date) throws Exception {
        // Months are compared as year*12 + month, with CalendarDay months counted from 0 and
        // LocalDate's from 1. For example, March of any year is year*12+2 on both sides.
        while (month.getCurrentDate().getYear() * 12 + month.getCurrentDate().getMonth() != date.getYear() * 12 + date.getMonthValue() - 1) {
            // The calendar's current date is compared with the target's midnight to choose a
            // direction, and each step is idled so the month view updates.
            if (month.getCurrentDate().getDate().getTime() < java.sql.Date.valueOf(date).getTime()) month.goToNext(); else month.goToPrevious();
            journey.idle();
        }
        // Day cells are found as CheckedTextViews, and both the date and isShown must match, so a
        // hidden cell with the same date is passed over.
        for (android.widget.CheckedTextView day : all(month, android.widget.CheckedTextView.class)) {
            java.lang.reflect.Method dateOf = day.getClass().getMethod("getDate"); // the library's DayView
            // getDate is looked up on the cell's runtime class and made accessible before it is
            // invoked.
            dateOf.setAccessible(true);
            com.prolificinteractive.materialcalendarview.CalendarDay shown =
                    (com.prolificinteractive.materialcalendarview.CalendarDay) dateOf.invoke(day);
            if (shown.getYear() == date.getYear() && shown.getMonth() == date.getMonthValue() - 1
                    && shown.getDay() == date.getDayOfMonth() && day.isShown()) {
                day.performClick();
                journey.idle();
                return;
            }
        }
        throw new AssertionError("no day " + date + " shown");
    }

    /**
     * Finds the stored booking with the given book_id. The tests edit its properties in place and
     * expect the server to answer with those edits. Throws AssertionError if no id matches.
     */
    private static JsonObject booking(AppJourney journey, String bookId) {
        for (JsonElement booking : journey.server.store().list("space_bookings")) {
            if (bookId.equals(booking.getAsJsonObject().get("book_id").getAsString())) return booking.getAsJsonObject();
        }
        throw new AssertionError("no booking " + bookId);
    }

    /**
     * Returns the last element of the named stored list, so an empty list makes get(-1) throw.
     */
    private static JsonObject last(AppJourney journey, String list) {
        com.google.gson.JsonArray all = journey.server.store().list(list);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Clicks a button inside the row bound at the position; a row that is not bound gives a null
     * view holder and a NullPointerException.
     */
    private static void clickRow(RecyclerView list, int position, int button) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    /**
     * Returns the first child fragment of the given type from the parent's child fragment manager,
     * and throws AssertionError when none is attached.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    /** The visible texts of a fragment's screen. */
    private static String texts(Fragment fragment) {
        StringBuilder shown = new StringBuilder();
        for (TextView text : all(fragment.requireView(), TextView.class)) {
            // Only shown texts count, each followed by a pipe separator; for example, two tabs
            // give "Browse | My bookings | ".
            if (text.isShown()) shown.append(text.getText()).append(" | ");
        }
        return shown.toString();
    }

    /**
     * Walks the view tree depth first, collecting the root and every descendant of the type in
     * tree order; the filter and custom-field steps index into this order.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
