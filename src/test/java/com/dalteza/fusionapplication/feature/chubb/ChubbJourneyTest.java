package com.dalteza.fusionapplication.feature.chubb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.provider.Settings;
import android.view.View;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNfcAdapter;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class ChubbJourneyTest {

    /** The access card with the NFC-off warning (settings, dismiss); no NFC shows the empty view. */
    @Test
    public void accessCardWarnsWhileNfcIsOff() throws Exception {
        // a device with NFC, turned off (the application's start asked for NFC before the test could give it any, so the
        // device's NFC service is made afresh, as a device with NFC has it from the start)
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        java.lang.reflect.Constructor<NfcManager> service = NfcManager.class.getDeclaredConstructor(android.content.Context.class);
        service.setAccessible(true);
        Shadows.shadowOf(app).setSystemService(android.content.Context.NFC_SERVICE, service.newInstance(app));
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Chubb access");
            journey.fragment(ChubbFragment.class);
            String card = "Ada Lovelace | Globex | "; // the user as registered
            journey.until(() -> journey.texts().contains("NFC is turned off | ") && journey.texts().contains(card));

            journey.tap("Open settings");
            assertEquals(Settings.ACTION_NFC_SETTINGS,
                    Shadows.shadowOf(journey.activity).getNextStartedActivity().getAction());
            assertEquals(null, journey.fragment(ChubbFragment.class).viewModel.getOpenSettingsEvent().getValue()); // not handed to a screen made again
            journey.click(R.id.nfcWarningDismiss);
            journey.until(() -> !journey.texts().contains("NFC is turned off"));
            assertFalse(journey.texts().isEmpty());

            ShadowNfcAdapter.setNfcHardwareExists(false);
            journey.menu("Chubb access");
            for (int i = 0; i < 10; i++) journey.idle();
            View shown = journey.fragment(ChubbFragment.class).requireView();
            assertEquals(View.VISIBLE, shown.findViewById(R.id.chubbEmptyView).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.credentialsList).getVisibility());
        }
    }
}
