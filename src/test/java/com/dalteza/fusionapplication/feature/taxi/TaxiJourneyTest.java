/*
 * Follows a registered user through the taxi screens: the stand list, a refresh after the stub
 * server's data changes, a stand's live view and the older booking screen. statuses() turns the
 * list into one string, with label and colour per row joined by |. That lets journey.until wait
 * for a whole expected state at once, e.g. Taxis waiting <idle colour>|Very busy <very busy
 * colour>|Offline <grey colour>.
 */
package com.dalteza.fusionapplication.feature.taxi;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class TaxiJourneyTest {

    /** The stands in their status colours; a pull refreshes them; a stand's live view; the older screen. */
    @Test
    public void taxiStandsRefreshAndOpenTheirLiveView() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Taxis");
            View screen = journey.fragment(TaxisFragment.class).requireView();
            RecyclerView stands = screen.findViewById(R.id.recyclerView);
            // Waits for all three stands from the server before reading any row.
            journey.until(() -> stands.getAdapter() != null && stands.getAdapter().getItemCount() == 3);
            String idle = "Taxis waiting " + journey.activity.getColor(R.color.taxi_idle_item);
            String offline = "|Offline " + journey.activity.getColor(R.color.disabled_grey);
            journey.until(() -> statuses(stands).equals(idle + "|Very busy "
                    + journey.activity.getColor(R.color.taxi_very_busy_item) + offline));

            // The second stand's colour becomes yellow in the store, so after the refresh its row
            // should read Busy in taxi_busy_item's colour while the other two rows stay the same.
            journey.server.store().list("taxiStands").get(1).getAsJsonObject().addProperty("color", "yellow");
            SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
            // The refresh listener sits in the private field mListener, and calling its onRefresh
            // runs the same code a pull would.
            java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh(); // the user's pull
            journey.until(() -> statuses(stands).equals(idle + "|Busy " + journey.activity.getColor(R.color.taxi_busy_item) + offline));

            // statuses() left the list scrolled to its last row, so row 0 is brought back and laid
            // out before its holder is clicked.
            stands.scrollToPosition(0);
            journey.idle();
            stands.findViewHolderForAdapterPosition(0).itemView.performClick();
            View live = journey.fragment(TaxiWebViewFragment.class).requireView();
            assertEquals("http://127.0.0.1/streams/ts-1",
                    Shadows.shadowOf((WebView) live.findViewById(R.id.webView)).getLastLoadedUrl());
            // The live view forces landscape and hides the navigation, and close must restore
            // portrait and show the navigation again.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, journey.activity.getRequestedOrientation());
            assertEquals(View.GONE, journey.view(R.id.navigation).getVisibility());
            live.findViewById(R.id.close).performClick();
            // Waits for the orientation to leave landscape before asserting portrait.
            journey.until(() -> journey.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, journey.activity.getRequestedOrientation());
            assertEquals(View.VISIBLE, journey.view(R.id.navigation).getVisibility());

            journey.menu("Taxi booking");
            journey.fragment(TaxiFragment.class);
            journey.until(() -> journey.texts().contains("Pier stand") && journey.texts().contains("14 people queueing"));
        }
    }

    /** Each stand's status label and strip colour, the list scrolled to each row in turn. */
    private static String statuses(RecyclerView stands) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < stands.getAdapter().getItemCount(); i++) {
            // Scrolls to the row, then measures and lays out the list at its current size, so the
            // row's holder exists without waiting for a frame.
            stands.scrollToPosition(i);
            stands.measure(View.MeasureSpec.makeMeasureSpec(stands.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(stands.getHeight(), View.MeasureSpec.EXACTLY));
            stands.layout(stands.getLeft(), stands.getTop(), stands.getRight(), stands.getBottom());
            RecyclerView.ViewHolder row = stands.findViewHolderForAdapterPosition(i);
            // A row still without a holder gives an empty string, which matches no expected state,
            // so until keeps polling.
            if (row == null) return "";
            all.append(i > 0 ? "|" : "").append(((TextView) row.itemView.findViewById(R.id.statusLabel)).getText())
                    .append(" ").append(((ColorDrawable) row.itemView.findViewById(R.id.statusBg).getBackground()).getColor());
        }
        return all.toString();
    }
}
