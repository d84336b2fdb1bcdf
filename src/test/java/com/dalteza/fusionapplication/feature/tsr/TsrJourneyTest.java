package com.dalteza.fusionapplication.feature.tsr;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment;
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestInfoDialog;
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsFragment;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // every row of the lists laid out at once
public class TsrJourneyTest {

    /** Issue 8 job 5: my requests by group from the server, a group's requests, a request's details. */
    @Test
    public void myRequestsByGroupThenARequestsDetails() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.server.store().list("tsrJobs").get(0).getAsJsonObject().getAsJsonObject("tsr")
                    .addProperty("photo", "http://127.0.0.1:1/tsr-500.png"); // a photo offers "see more"
            journey.menu("Service requests");
            TsrMainFragment hub = journey.fragment(TsrMainFragment.class);
            hub.selectLastTab();
            RecyclerView groups = child(hub, TsrRequestGroupsFragment.class).requireView().findViewById(R.id.tsrRecyclerView);
            journey.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2 && groups.getChildCount() == 2);
            groups.getChildAt(0).performClick();
            TsrRequestsFragment requests = journey.fragment(TsrRequestsFragment.class);
            RecyclerView jobs = requests.requireView().findViewById(R.id.tsrRecyclerView);
            android.widget.TextView details = jobs.getChildAt(0).findViewById(R.id.detailsLabel);
            String seeMore = journey.activity.getString(R.string.tsr_see_more);
            journey.until(() -> details.getText().toString().endsWith(seeMore));
            android.text.Spanned text = (android.text.Spanned) details.getText();
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(details);
            journey.until(() -> requests.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TsrRequestInfoDialog)
                    && journey.dialogTexts().contains("Flickering light above desk 14"));
        }
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }
}
