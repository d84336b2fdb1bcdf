/*
 * Exercises the Proxy access screens end to end under Robolectric. Before each test the setup
 * grants the location and background-location permissions and sets the Bluetooth adapter on. The
 * first test blanks the stored proxy token to force registration by a mailed code, reading that
 * code back from the ProxySDK log tag. The second opens the cards with the stored token and flips
 * the scanning switch, checking both the saved preference and the running BLE services. The third
 * removes the active network during sign-in and restores it once the SDK has logged something,
 * then expects the cards.
 */
package com.dalteza.fusionapplication.feature.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.CompoundButton;
import co.proxy.sdk.ProxySDK;
import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationFragment;
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment;
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationFragment;
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsBottomSheet;
import com.google.gson.JsonPrimitive;
import com.matter.uncommons.R;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class ProxyJourneyTest {

    @Before
    public void bluetoothAndLocationAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(AppConsts.LOCATION_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(AppConsts.BACKGROUND_LOCATION_PERMISSIONS);
        // The adapter is reached through the BluetoothManager system service, and its shadow's
        // state is set directly to on.
        Shadows.shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setState(BluetoothAdapter.STATE_ON);
    }

    /** A Proxy user without a token registers by the mailed 4-character code and reaches the cards. */
    @Test
    public void userWithoutTokenRegistersWithTheMailedCode() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            // An empty token in the server's store sends the user to registration instead of the
            // cards.
            journey.server.store().put("proxy_token", new JsonPrimitive(""));
            journey.menu("Proxy access");
            journey.fragment(ProxyRegistrationFragment.class);
            journey.click(R.id.loginButton);
            journey.fragment(ProxyAuthenticationFragment.class);
            assertTrue(journey.texts(ProxyAuthenticationFragment.class).contains("Check your e-mail"));
            journey.type(R.id.etPin, "0000").click(R.id.btnContinue); // never mailed: 0 and 1 are not in the alphabet
            // The wrong code must bring up the error layout before the real code is typed.
            journey.until(() -> journey.view(R.id.errorRootLayout).isShown());
            List<ShadowLog.LogItem> mail = ShadowLog.getLogsForTag("ProxySDK");
            // The most recent ProxySDK log entry carries the mailed code after its last colon and
            // space; that part is cut out and typed in.
            String mailed = mail.get(mail.size() - 1).msg;
            journey.type(R.id.etPin, mailed.substring(mailed.lastIndexOf(": ") + 2)).click(R.id.btnContinue);
            journey.fragment(ProxyCardsFragment.class);
            journey.until(() -> journey.texts().contains("Ada Lovelace"));
        }
    }

    /** A Proxy user with the server's token goes straight to the card; the settings sheet switches scanning. */
    @Test
    public void userWithTokenGoesToTheCardAndSwitchesScanning() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Proxy access");
            ProxyCardsFragment cards = journey.fragment(ProxyCardsFragment.class);
            journey.until(() -> journey.texts().contains("Ada Lovelace"));
            cards.requireView().findViewById(R.id.menuIcon).performClick();
            ProxySettingsBottomSheet sheet = journey.fragment(ProxySettingsBottomSheet.class);
            journey.until(() -> sheet.getView() != null && sheet.requireView().findViewById(R.id.swSwitch) != null);
            // The preference is read before and after the click, so the check holds whichever way
            // the switch starts.
            boolean before = new AppPreferences(journey.activity).isProxyAutoScanning();
            ((CompoundButton) sheet.requireView().findViewById(R.id.swSwitch)).performClick();
            journey.idle();
            assertNotEquals(before, new AppPreferences(journey.activity).isProxyAutoScanning());
            // Flipping the switch must also start or stop the SDK's BLE services to match the new
            // setting.
            assertEquals(!before, ProxySDK.areBleServicesRunning(journey.activity));
        }
    }

    /** Signing in with the token while the device is offline is retried, and succeeds once it is back. */
    @Test
    public void signInOnAnUnknownHostIsRetried() throws Exception {
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // The current network info is kept so that it can be put back later in the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        try (AppJourney journey = AppJourney.registered()) {
            // A null active network makes the device appear offline while the token sign-in runs.
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
            journey.menu("Proxy access");
            // Any ProxySDK log entry shows that the sign-in was attempted while offline; only
            // after that is the network restored.
            journey.until(() -> !ShadowLog.getLogsForTag("ProxySDK").isEmpty());
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
            journey.fragment(ProxyCardsFragment.class);
            journey.until(() -> journey.texts().contains("Ada Lovelace"));
        }
    }
}
