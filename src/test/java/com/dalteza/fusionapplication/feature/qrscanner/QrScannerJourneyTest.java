/*
 * Opens the QR scanner screen and feeds it scan results as if the scanner activity had returned
 * them. One door code is opened by the server, shown by the opened-door message. The other is a
 * door the user may not open, and a dialog gives the reason.
 */
package com.dalteza.fusionapplication.feature.qrscanner;

import android.app.Activity;
import android.content.Intent;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class QrScannerJourneyTest {

    /** A door's scanned code opens it through the server; a door the user may not open says why. */
    @Test
    public void scannedCodeOpensTheDoorOrSaysWhyNot() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("QR scanner");
            journey.fragment(QrScannerFragment.class);
            scanned(journey, "DOOR-L3-EAST");
            journey.until(() -> journey.texts().contains(journey.activity.getString(R.string.qr_scanner_door_opened)));

            journey.click(R.id.scanButton);
            scanned(journey, "DOOR-PLANT");
            journey.until(() -> journey.dialogTexts().contains("You can't open Plant room"));
        }
    }

    private static void scanned(AppJourney journey, String code) throws Exception {
        ShadowActivity shown = Shadows.shadowOf(journey.activity);
        // Takes the scanner activity the screen last started for a result and answers it with
        // RESULT_OK, the scanned code and the QR_CODE format, then idles so the screen handles the
        // result.
        ShadowActivity.IntentForResult scanner = shown.getNextStartedActivityForResult();
        shown.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code)
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        journey.idle();
    }
}
