/*
 * Covers service requests for a registered user: the hub's request groups and a request's details
 * dialog, the new request form with its mandatory service charge, and the old step-by-step wizard.
 * Tests change journey.server.store() to shape what the stub server returns, then read the same
 * store to check what the app sent. The tsrJobs list starts with two jobs, so a sent request lands
 * at index 2. child() finds a fragment nested in another's own fragment manager, where the groups
 * list lives.
 */
package com.dalteza.fusionapplication.feature.tsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRSuccess;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWelcome;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardFour;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardOne;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardThree;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardTwo;
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestFragment;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment;
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestInfoDialog;
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsFragment;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // every row of the lists laid out at once
public class TsrJourneyTest {

    /** My requests by group from the server, a group's requests, a request's details. */
    @Test
    public void myRequestsByGroupThenARequestsDetails() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.server.store().list("tsrJobs").get(0).getAsJsonObject().getAsJsonObject("tsr")
                    .addProperty("photo", "http://127.0.0.1:1/tsr-500.png"); // a photo offers "see more"
            journey.menu("Service requests");
            TsrMainFragment hub = journey.fragment(TsrMainFragment.class);
            // The last tab is selected before the groups fragment is looked up among the hub's
            // children.
            hub.selectLastTab();
            RecyclerView groups = child(hub, TsrRequestGroupsFragment.class).requireView().findViewById(R.id.tsrRecyclerView);
            // Both two adapter items and two laid-out rows are awaited, since getChildAt(0) below
            // needs a view and not only an adapter item.
            journey.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2 && groups.getChildCount() == 2);
            groups.getChildAt(0).performClick();
            TsrRequestsFragment requests = journey.fragment(TsrRequestsFragment.class);
            RecyclerView jobs = requests.requireView().findViewById(R.id.tsrRecyclerView);
            android.widget.TextView details = jobs.getChildAt(0).findViewById(R.id.detailsLabel);
            String seeMore = journey.activity.getString(R.string.tsr_see_more);
            // Waits until the details label ends with the see-more text, the part that carries the
            // ClickableSpan used below.
            journey.until(() -> details.getText().toString().endsWith(seeMore));
            android.text.Spanned text = (android.text.Spanned) details.getText();
            // The first ClickableSpan in the label is invoked directly, as a tap on see more
            // would.
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(details);
            // The info dialog is added to the same fragment manager as the requests list and must
            // show the job's description.
            journey.until(() -> requests.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TsrRequestInfoDialog)
                    && journey.dialogTexts().contains("Flickering light above desk 14"));
            journey.tap("Close");
            // Close must remove the dialog from that fragment manager.
            journey.until(() -> requests.getParentFragmentManager().getFragments().stream().noneMatch(f -> f instanceof TsrRequestInfoDialog));
        }
    }

    /**
     * The landing form from the server; a request (tenant, category, sub-category, description) is
     * stopped while its mandatory service charge is unanswered, then sent with the charge accepted and confirmed.
     */
    @Test
    public void aRequestWithItsServiceChargeIsSentAndConfirmed() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Service requests");
            // The request button is looked up afresh on each poll and may not exist yet, hence the
            // null check.
            journey.until(() -> {
                android.view.View button = journey.activity.findViewById(R.id.requestBtn);
                return button != null && button.getVisibility() == android.view.View.VISIBLE;
            });
            journey.click(R.id.requestBtn);
            journey.fragment(TsrRequestFragment.class);
            // Several idle passes let the form's pending loads and layout run before any field is
            // chosen.
            for (int i = 0; i < 10; i++) journey.idle();
            // Category option 0 and sub-category option 1 are the Cleaning and Deep clean sent
            // below.
            journey.choose(R.id.categoryField, 0);
            journey.choose(R.id.subCategoryField, 1);
            ((android.widget.TextView) journey.view(R.id.commentField).findViewById(R.id.inputView)).setText("Carpet deep clean, level 3");

            // Without a charge answer, the form shows tsr_charges_error and nothing reaches the
            // server: the store still holds its two jobs.
            journey.click(R.id.submitButton);
            String noCharge = journey.activity.getString(R.string.tsr_charges_error);
            assertTrue(journey.texts(), journey.texts().contains(noCharge));
            assertEquals(2, journey.server.store().list("tsrJobs").size());

            // Charge option 0 is sent as tenantcharge 1.
            journey.choose(R.id.chargesField, 0);
            journey.click(R.id.submitButton);
            ConfirmationFragment confirmed = journey.fragment(ConfirmationFragment.class);
            JsonObject tsr = journey.server.store().list("tsrJobs").get(2).getAsJsonObject().getAsJsonObject("tsr");
            assertEquals(List.of("request", "Cleaning", "Deep clean", "Carpet deep clean, level 3", "Acme Pty Ltd", "1"),
                    List.of(tsr.get("type").getAsString(), tsr.get("category").getAsString(), tsr.get("fault").getAsString(),
                            tsr.get("job_detail").getAsString(), tsr.get("tenant").getAsString(), tsr.get("tenantcharge").getAsString()));
            // The confirmation must show the tsr_id stored with the new job.
            journey.until(() -> journey.texts().contains(tsr.get("tsr_id").getAsString()));
            // Done leaves for the service requests, on their last tab (the requests)
            journey.tap(journey.activity.getString(R.string.tsr_success_cta));
            com.dalteza.fusionapplication.feature.tsr.TsrMainFragment hub = journey.fragment(com.dalteza.fusionapplication.feature.tsr.TsrMainFragment.class);
            // Waits for the confirmation fragment to be gone and for the hub's pager to show item
            // 1.
            journey.until(() -> !confirmed.isAdded() && hub.getView() != null
                    && ((androidx.viewpager.widget.ViewPager) hub.requireView().findViewById(R.id.viewPager)).getCurrentItem() == 1);
        }
    }

    /**
     * The old wizard from its welcome screen: step 1's form from the server, tenant and category, no
     * photo, a described request with its service charge sent, success and back; then a form with no requests and
     * a building without a form each stop at step 1.
     */
    @Test
    public void oldWizardSendsARequestThenStopsOnAnEmptyOrMissingForm() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Tenant requests");
            journey.fragment(FragmentTSRWelcome.class);
            journey.click(R.id.btnStartWizard);
            journey.fragment(FragmentTSRWizardOne.class);
            // The progress bar hides once step 1's form has loaded, and btnRequest is clicked
            // after that.
            journey.until(() -> journey.view(R.id.progressBar).getVisibility() == android.view.View.GONE);
            journey.click(R.id.btnRequest);
            journey.fragment(FragmentTSRWizardTwo.class);
            android.widget.Spinner subCategories = journey.view(R.id.spinnerSubCategory);
            // Waits for the two sub-categories, of which index 1 is the Deep clean sent below.
            journey.until(() -> subCategories.getCount() == 2);
            subCategories.setSelection(1);
            journey.fragment(FragmentTSRWizardTwo.class).requireView().findViewById(R.id.btnNext).performClick();
            journey.fragment(FragmentTSRWizardThree.class).requireView().findViewById(R.id.btnNext).performClick(); // no photo
            journey.fragment(FragmentTSRWizardFour.class);
            journey.click(R.id.btnYes);
            // type returns the journey, so the description and the two clicks chain in order.
            journey.type(R.id.etDescription, "Deep clean of the kitchen").click(R.id.rb1).click(R.id.btnSubmit);
            journey.fragment(FragmentTSRSuccess.class);
            JsonObject tsr = journey.server.store().list("tsrJobs").get(2).getAsJsonObject().getAsJsonObject("tsr");
            // The old wizard sends its type as Request, capitalised, where the new form sends
            // request.
            assertEquals(List.of("Request", "Cleaning", "Deep clean", "Deep clean of the kitchen", "Acme Pty Ltd", "1"),
                    List.of(tsr.get("type").getAsString(), tsr.get("category").getAsString(), tsr.get("fault").getAsString(),
                            tsr.get("job_detail").getAsString(), tsr.get("tenant").getAsString(), tsr.get("tenantcharge").getAsString()));
            journey.click(R.id.btnDone);
            // Done returns to the welcome screen, found by its start button.
            journey.until(() -> journey.activity.findViewById(R.id.btnStartWizard) != null);

            // Building 12's form gets an empty requests list, so choosing Request at step 1 must
            // show the toast_no_service dialog.
            JsonObject form = journey.server.store().get("tsrForms").getAsJsonObject().getAsJsonObject("12");
            form.getAsJsonObject("category_list").add("requests", new com.google.gson.JsonArray());
            journey.click(R.id.btnStartWizard);
            journey.until(() -> journey.view(R.id.progressBar).getVisibility() == android.view.View.GONE);
            journey.click(R.id.btnRequest);
            // startsWith allows the dialog text to go on past the no-service string.
            assertTrue(journey.dialogTexts(), journey.dialogTexts().startsWith(journey.activity.getString(R.string.toast_no_service)));

            // With building 12's form removed, the wizard is popped back to the welcome screen and
            // started again, and step 1 then stops at the no-service dialog.
            journey.server.store().get("tsrForms").getAsJsonObject().remove("12");
            ((androidx.fragment.app.FragmentActivity) journey.activity).getSupportFragmentManager().popBackStack();
            journey.until(() -> journey.activity.findViewById(R.id.btnStartWizard) != null);
            journey.click(R.id.btnStartWizard);
            journey.until(() -> journey.view(R.id.progressBar).getVisibility() == android.view.View.GONE);
            assertTrue(journey.dialogTexts(), journey.dialogTexts().startsWith("No service requests for this building"));
        }
    }

    /** Taps the selection field (its input, as a finger lifts) and the option in the dialog that opens. */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the given type, and otherwise fails the test, naming
        // the type and the parent.
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }
}
