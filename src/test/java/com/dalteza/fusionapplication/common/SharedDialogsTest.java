/*
 * Shows three shared UI pieces inside a registered main shell and checks their texts and their
 * answers: the confirmation fragment, the modal dialog's call-to-action, and the selection
 * dialog's choice callback. row finds a list row by its visible title, so the test can click it as
 * a user would.
 */
package com.dalteza.fusionapplication.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.matter.uncommons.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    /** The confirmation screen, the modal dialog and the selection dialog in the main shell. */
    @Test
    public void confirmationModalAndSelectionShowTheirTextsAndAnswer() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            FragmentActivity activity = (FragmentActivity) journey.activity;
            ConfirmationFragment.newInstance(new ConfirmationScreenModel(R.drawable.ic_cart_warning, "Booking",
                    "Room booked", "Level 3", R.color.white, "See you there", "Done", "")).display(activity);
            journey.fragment(ConfirmationFragment.class);
            assertTrue(journey.texts().contains("Room booked | Level 3 | See you there | Done"));

            // Single-element arrays let the anonymous listener and the lambda record their calls
            // for the assertions.
            boolean[] cta = {false};
            CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.EMPTY_CART, new CbreModalDialog.ModalListener() {
                @Override public void onCtaClick() { cta[0] = true; }
                @Override public void onDismissClick() { }
                @Override public void onDismissed() { }
            }).show(activity.getSupportFragmentManager(), "modal");
            journey.idle();
            assertTrue(journey.dialogTexts().contains(activity.getString(R.string.ordering_empty_cart_title)));
            // Clicking the CTA button must reach onCtaClick on the listener.
            ShadowDialog.getLatestDialog().findViewById(R.id.modal_cta_btn).performClick();
            journey.idle();
            assertTrue(cta[0]);

            int[] chosen = {-1};
            // There are two options, the second with a subtitle, and index 0 is preselected. The
            // callback records the index that is picked.
            SelectionDialogFragment.Companion.newInstance(Arrays.asList(new SelectionOption("First", null),
                    new SelectionOption("Second", "the other")), 0, index -> chosen[0] = index)
                    .show(activity.getSupportFragmentManager(), "selection");
            // A few idle rounds let the dialog fragment create its rows before the search below
            // looks for them.
            for (int i = 0; i < 5; i++) journey.idle();
            Dialog selection = ShadowDialog.getLatestDialog();
            row(selection.getWindow().getDecorView(), "Second").performClick();
            journey.idle();
            assertEquals(1, chosen[0]);
            // Picking a row both reports index 1 and closes the dialog.
            assertFalse(selection.isShowing());
        }
    }

    /**
     * Searches depth first for the first TextView whose text equals title and returns that view's
     * parent, the row that takes the click. It returns null when nothing matches. contentEquals
     * compares the text as a CharSequence, so styled text still matches.
     */
    private static View row(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
