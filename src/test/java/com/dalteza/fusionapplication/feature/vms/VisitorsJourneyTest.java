/*
 * Drives the visitor-management screens end to end on the stub server. The invitation list shows
 * the two stored invitations, and a new one is filled in and sent once the terms sheet is
 * accepted. The third stored invite is then checked field by field. The test opens its details,
 * cancels it through a confirmation dialog, waits for the store to mark it cancelled, and checks
 * that the reloaded list shows the cancelled status. The helpers fill text fields nested in the
 * visitor row, find the dialog's action button and print floor ids for comparison.
 */
package com.dalteza.fusionapplication.feature.vms;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsFragment;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListFragment;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment;
import com.dalteza.fusionapplication.feature.vms.request.VmsTermsSheet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class VisitorsJourneyTest {

    /** The server's invitations; a new one (type, dates, floor, visitor, terms accepted); its details; cancel. */
    @Test
    public void inviteAVisitorThenCancelTheInvitation() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Visitors");
            journey.fragment(VmsInvitationListFragment.class);
            journey.until(() -> journey.texts().contains("Reference: 501") && journey.texts().contains("Reference: 502"));

            ((FooterButton) journey.view(R.id.createNewBtn)).getButtonView().performClick();
            View form = journey.fragment(VmsRequestFragment.class).requireView();
            ((Spinner) form.findViewById(R.id.visitTypeSpinner)).setSelection(1);
            journey.type(R.id.arrivalDate, "2027-01-05").type(R.id.arrivalTime, "09:30")
                    .type(R.id.validUntilDate, "2027-01-05").type(R.id.validUntilTime, "16:00");
            ((CheckBox) ((ViewGroup) form.findViewById(R.id.floorsContainer)).getChildAt(1)).setChecked(true);
            // The first visitor row; each of its fields is filled through fill, which reaches the
            // EditText inside the field.
            View visitor = ((ViewGroup) form.findViewById(R.id.visitorsContainer)).getChildAt(0);
            fill(visitor, R.id.nameField, "Grace Hopper");
            fill(visitor, R.id.emailField, "grace@navy.test");
            fill(visitor, R.id.companyField, "Navy");
            journey.click(R.id.sendButton);
            journey.fragment(VmsTermsSheet.class).requireView().findViewById(R.id.acceptButton).performClick();
            // The store held two invitations, so once there are three, the new one is at index 2.
            journey.until(() -> journey.server.store().list("invites").size() == 3);
            JsonObject sent = journey.server.store().list("invites").get(2).getAsJsonObject();
            // The second floor checkbox, ticked above, is sent as floor id 4.
            assertEquals("[4]", ids(sent.get("floors")));
            assertEquals("Grace Hopper", sent.getAsJsonArray("visitors").get(0).getAsJsonObject().get("name").getAsString());
            assertEquals("2027-01-05", sent.get("startDate").getAsString());

            journey.until(() -> journey.activity.findViewById(R.id.invitationsRecyclerView) != null);
            RecyclerView list = journey.view(R.id.invitationsRecyclerView);
            journey.until(() -> list.getAdapter().getItemCount() == 3);
            // findViewHolderForAdapterPosition returns a holder only for a laid-out position, so
            // the list is scrolled and idled first.
            list.scrollToPosition(2);
            journey.idle();
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
            journey.fragment(VmsInvitationDetailsFragment.class);
            journey.until(() -> journey.texts().contains("Grace Hopper"));
            journey.tap(journey.activity.getString(R.string.vms_cancel_invite));
            // The cancel tap opens a confirmation dialog, and its action button is polled for
            // until that dialog exists.
            journey.until(() -> findCta(journey) != null);
            findCta(journey).performClick();
            journey.until(() -> "cancelled".equals(journey.server.store().list("invites").get(2).getAsJsonObject()
                    .get("status").getAsString()));
            // the list is back, loaded again, with the invitation cancelled
            journey.fragment(VmsInvitationListFragment.class);
            journey.until(() -> journey.activity.findViewById(R.id.invitationsRecyclerView) != null);
            RecyclerView back = journey.view(R.id.invitationsRecyclerView);
            journey.until(() -> back.getAdapter() != null && back.getAdapter().getItemCount() == 3);
            back.scrollToPosition(2);
            journey.idle();
            assertEquals(journey.activity.getString(R.string.vms_status_cancelled), ((android.widget.TextView)
                    back.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.invitationStatus)).getText().toString());
        }
    }

    /**
     * Looks in the most recently shown dialog for the modal action button; returns null when no
     * dialog has been shown yet or the dialog lacks that view.
     */
    private static View findCta(AppJourney journey) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.modal_cta_btn);
    }

    /**
     * Types into the first EditText found under the view with the given id inside one visitor row.
     */
    private static void fill(View visitor, int field, String text) {
        ((EditText) firstEditText(visitor.findViewById(field))).setText(text);
    }

    /**
     * A depth-first search: it returns the view itself if it is an EditText, else the first
     * EditText among its children in order, or null.
     */
    private static View firstEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Joins the id of each floor object into a bracketed, comma-separated list, adding a comma
     * only once something follows the opening bracket: ids 4 and 7 give [4,7], and an empty array
     * gives [].
     */
    private static String ids(JsonElement floors) {
        StringBuilder all = new StringBuilder("[");
        for (JsonElement floor : floors.getAsJsonArray()) {
            all.append(all.length() > 1 ? "," : "").append(floor.getAsJsonObject().get("id").getAsString());
        }
        return all.append("]").toString();
    }
}
