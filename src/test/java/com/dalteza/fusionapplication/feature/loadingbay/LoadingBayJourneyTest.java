/*
 * Drives the loading-bay screens against the stub server. The bay list is sorted and filtered
 * through the menu sheet. A bay is booked by filling in the request form. The booking is then
 * checked, opened and cancelled from the my-requests tab. The filter helper runs the menu, option
 * and done taps with idles between them, and firstRowText reads a view from the list's first bound
 * row; stored requests are read as live JSON from the server store, so waits poll those objects
 * directly.
 */
package com.dalteza.fusionapplication.feature.loadingbay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class LoadingBayJourneyTest {

    /** Bays sorted and filtered; one booked; my requests; its details; cancelled. The filter
     * still acts on the bays shown once the screen is come back to. */
    @Test
    public void bookABayThenSeeAndCancelTheRequest() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Loading bays");
            View main = journey.fragment(LoadingBayMainFragment.class).requireView();
            RecyclerView bays = main.findViewById(R.id.recyclerView);
            journey.until(() -> bays.getAdapter() != null && bays.getAdapter().getItemCount() == 2);

            // Reverse name order puts Bay B ahead of Bay A, which changes the first row.
            filter(journey, main, "Z to A");
            assertEquals("Bay B", firstRowText(bays, R.id.bayName));
            // The Open filter leaves one of the two bays, Bay A.
            filter(journey, main, "Open");
            journey.until(() -> bays.getAdapter().getItemCount() == 1);
            assertEquals("Bay A", firstRowText(bays, R.id.bayName));

            journey.tap("Bay A");
            View form = journey.fragment(LoadingBayRequestFragment.class).requireView();
            // fields and values are parallel arrays: value i goes into view i, so both must keep
            // the same order and length.
            int[] fields = {R.id.floorInput, R.id.suiteInput, R.id.accessDateInput, R.id.startTimeInput, R.id.companyInput,
                    R.id.vehicleTypeInput, R.id.registrationInput, R.id.commentsInput};
            String[] values = {"3", "301", "2027-02-01", "08:30:00", "Speedy Freight", "Van", "AB12 CDE", "Side door"};
            for (int i = 0; i < fields.length; i++) ((TextView) form.findViewById(fields[i])).setText(values[i]);
            form.findViewById(R.id.submitButton).performClick();
            JsonArray requests = journey.server.store().list("bay_requests");
            // The same array object is polled, and a count of 2 means the store held one request
            // before this booking.
            journey.until(() -> requests.size() == 2);
            JsonObject booked = requests.get(1).getAsJsonObject();
            // The server receives floor and suite joined, so 3 and 301 become "Level 3, suite
            // 301"; vehicle type and registration are joined with a comma in the same way.
            assertEquals("Level 3, suite 301", booked.get("location").getAsString());
            assertEquals("Van, AB12 CDE", booked.get("vehicle_info").getAsString());

            LoadingBayMainFragment tabs = journey.fragment(LoadingBayMainFragment.class);
            journey.until(tabs::isResumed);
            RecyclerView shown = tabs.requireView().findViewById(R.id.recyclerView);
            journey.until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
            // On the screen come back to, the Closed filter leaves only Bay B.
            filter(journey, tabs.requireView(), "Closed"); // the filter on the screen come back to
            journey.until(() -> shown.getAdapter().getItemCount() == 1 && "Bay B".equals(firstRowText(shown, R.id.bayName)));
            ((ViewPager) tabs.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
            RecyclerView list = tabs.getChildFragmentManager().getFragments().stream()
                    .filter(tab -> tab instanceof MyBayRequestsFragment).findFirst().get().requireView().findViewById(R.id.recyclerView);
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            journey.idle();
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The form's access date 2027-02-01 appears in the dialog as 01/02/2027.
            journey.until(() -> journey.dialogTexts().contains("01/02/2027") && journey.dialogTexts().contains("Speedy Freight"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.f).performClick();
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.requestCancel).performClick();
            // booked is the stored object itself, so its status changes in place once the cancel
            // reaches the server.
            journey.until(() -> "cancelled".equals(booked.get("status").getAsString()));
        }
    }

    private static void filter(AppJourney journey, View main, String option) throws Exception {
        main.findViewById(R.id.menuIcon).performClick();
        journey.until(() -> journey.dialogTexts().contains(option));
        journey.tap(option);
        for (int i = 0; i < 5; i++) journey.idle();
        journey.tap(journey.activity.getString(R.string.filter_done));
        for (int i = 0; i < 5; i++) journey.idle();
    }

    /**
     * Needs a bound view holder at position 0; on an empty or not yet laid-out list the lookup
     * returns null and this call throws.
     */
    private static String firstRowText(RecyclerView list, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
