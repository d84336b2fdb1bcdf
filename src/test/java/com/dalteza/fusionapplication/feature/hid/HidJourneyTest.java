/*
 * Runs the mobile-key journey against a simulated reader. The reader is registered on the static
 * OrigoReaderConnectionController before the app starts. The invitation screen is then driven
 * through one refused code and one accepted code. The cards screen then opens the reader and
 * writes the tap switch to AppPreferences. The reader is removed in a finally block, so a failing
 * step does not leave it registered for later tests.
 */
package com.dalteza.fusionapplication.feature.hid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment;
import com.dalteza.fusionapplication.feature.hid.registration.HidRegistrationFragment;
import com.hid.origo.api.OrigoReader;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class HidJourneyTest {

    /** An invitation code sets the key up; the cards show it, the closest reader opens, settings are kept. */
    @Test
    public void invitationCodeGivesAKeyThatOpensTheClosestReader() throws Exception {
        OrigoReader lobby = new OrigoReader("Lobby reader", -50);
        OrigoReaderConnectionController.readerNearby(lobby);
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Mobile access");
            journey.fragment(HidRegistrationFragment.class);
            // The malformed code goes first, so the error text is seen before a valid code moves
            // the journey on to the cards screen.
            journey.type(R.id.invitationCode, "not-a-code").click(R.id.submitButton);
            journey.until(() -> journey.view(R.id.errorText).isShown());
            journey.type(R.id.invitationCode, "ABCD-EFGH-JKLM-NPQR").click(R.id.submitButton);
            journey.fragment(HidCardsFragment.class);
            // The card label carries the first group of the accepted code, "ABCD".
            journey.until(() -> journey.texts().contains("Mobile key ABCD"));
            journey.click(R.id.openButton);
            journey.until(() -> journey.texts().contains("Lobby reader"));
            journey.click(R.id.tapSwitch);
            // After the switch is tapped, proximity opening reads back as off, through a new
            // AppPreferences on the same activity.
            assertFalse(new AppPreferences(journey.activity).getHidSettings().isEnabled(OrigoOpeningType.PROXIMITY));
        } finally {
            OrigoReaderConnectionController.readerGone(lobby);
        }
    }
}
