/*
 * Covers the concierge scan menu. A visitor pass code signs the visitor in on the server and shows
 * the result screen. A second pass is refused, and the server's reason appears in a dialog. A last
 * button opens event scanning. Scan results are injected by answering the scanner activity that
 * the screen started for a result.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class ScanMenuJourneyTest {

    /** A concierge signs a visitor in from the pass's code (the result screen), is told the server's
     * reason when a pass can't be signed in, and opens the event scan. */
    @Test
    public void conciergeScansVisitorPassesAndEvents() throws Exception {
        // Registration runs in its own journey and is closed before the concierge launch below.
        AppJourney.registered().close();
        // The launch hook sets isConcierge to the string 1 on the stored auth object.
        try (AppJourney journey = AppJourney.launch(store -> store.get("auth").getAsJsonObject().addProperty("isConcierge", "1")).next()) {
            // Twenty-five idle rounds let the launch settle before the menu is used.
            for (int i = 0; i < 25; i++) journey.idle();
            journey.menu("Event check-in");
            journey.fragment(FragmentScanMenu.class);

            scan(journey, R.id.btnVisitorScanIn, "VIS-HASH-1");
            journey.fragment(FragmentScanResultTemp.class);
            journey.until(() -> journey.texts().contains("Alex Moreno") && journey.texts().contains("Sam Lee"));
            // The first stored visitor pass must now be marked signed_in.
            assertTrue(pass(journey, 0).get("signed_in").getAsBoolean());
            journey.click(R.id.btn_return);
            // Returning either shows the reader again or takes the result screen's names away.
            journey.until(() -> journey.texts().contains(journey.activity.getString(R.string.qr_reader)) || !journey.texts().contains("Alex Moreno"));

            scan(journey, R.id.btnVisitorScanIn, "VIS-HASH-2");
            journey.until(() -> journey.dialogTexts().contains("Priya Shah is already signed in"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

            journey.click(R.id.btnEventScan);
            journey.fragment(EventScanFragment.class);
        }
    }

    private static void scan(AppJourney journey, int button, String code) throws Exception {
        journey.click(button);
        ShadowActivity shown = Shadows.shadowOf(journey.activity);
        ShadowActivity.IntentForResult scanner = shown.getNextStartedActivityForResult();
        shown.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code)
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        journey.idle();
    }

    private static JsonObject pass(AppJourney journey, int index) {
        return journey.server.store().list("visitor_passes").get(index).getAsJsonObject();
    }
}
