/*
 * Checks the building access screen in three steps. The code view appears with its instructions
 * and the window flagged secure. A refresh must move the server's stored code away from QR-1.
 * Finally, an empty qr_codes list sends the menu entry to the request-access screen instead.
 */
package com.dalteza.fusionapplication.feature.qrdisplay;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import com.google.gson.JsonArray;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class QrDisplayJourneyTest {

    /** The server's building access code shown (screenshots blocked), refreshed to a new one; with no
     * code the request-access screen opens. */
    @Test
    public void accessCodeShownRefreshedOrAccessRequested() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Building access");
            journey.fragment(QrDisplayFragment.class);
            journey.until(() -> journey.view(R.id.qrCodeView).getVisibility() == View.VISIBLE);
            assertTrue(journey.texts().contains("Hold the code to the reader at the gates"));
            // FLAG_SECURE in the window attributes is what blocks screenshots while the code is
            // shown.
            assertTrue((journey.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

            journey.click(R.id.refreshBtn);
            journey.until(() -> !"QR-1".equals(code(journey)) && journey.view(R.id.qrCodeView).getVisibility() == View.VISIBLE);

            journey.server.store().put("qr_codes", new JsonArray());
            journey.menu("Building access");
            journey.fragment(com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment.class);
        }
    }

    /**
     * Reads the first code in the server's store, so the refresh check compares against the
     * server's current value.
     */
    private static String code(AppJourney journey) {
        return journey.server.store().list("qr_codes").get(0).getAsJsonObject().get("code").getAsString();
    }
}
