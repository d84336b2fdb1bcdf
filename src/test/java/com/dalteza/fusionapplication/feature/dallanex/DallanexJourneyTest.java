/*
 * Runs the Dallanex access feature end to end through AppJourney against a fake reader placed in
 * range with KSSdk.readerNearby. Both tests enrol the same way: they register the e-mail, enter
 * the code read from the KastleSDK log, and set a new PIN. The first test unlocks a PIN reader and
 * then, with the reader switched to tap mode, unlocks it again after a refresh. The second test
 * unlocks a biometric reader, toggles Bluetooth and location to show their warning cards, saves a
 * working day, and resets the PIN with the code the stub server stored. Each test removes its
 * reader in a finally block, whatever the outcome.
 */
package com.dalteza.fusionapplication.feature.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallanex.kastlesdk.KSSdk;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dalteza.fusionapplication.feature.dallanex.new_pin.DallanexNewPinFragment;
import com.dalteza.fusionapplication.feature.dallanex.pin_entry.DallanexOtpEntryFragment;
import android.widget.TextView;
import com.dalteza.fusionapplication.feature.dallanex.presence.DallanexPINUnlockDialogFragment;
import com.dalteza.fusionapplication.feature.dallanex.presence.DallanexPresenceFragment;
import com.dalteza.fusionapplication.feature.dallanex.registration.DallanexRegisterFragment;
import com.dalteza.fusionapplication.feature.dallanex.settings.DallanexSettingsFragment;
import com.dalteza.fusionapplication.feature.dallanex.success_screen.DallanexSuccessFragment;
import com.matter.uncommons.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class DallanexJourneyTest {

    /**
     * The e-mail, the mailed code, a new PIN (a mismatch refused), success, then the PIN reader in
     * range: a wrong PIN refused, the right one opens it; refreshed as a plain reader, a tap opens it.
     */
    @Test
    public void registeredDeviceUnlocksTheReaderInRange() throws Exception {
        // Mode 4 makes the reader ask for a PIN.
        KSBLEReaderModel reader = readerInRange(4); // PIN
        // try-with-resources closes the journey, and the finally block takes the reader out of
        // range even when an assertion fails.
        try (AppJourney journey = AppJourney.registered()) {
            enrol(journey);
            // The two PIN fields differ, so the save is refused and the error view is shown.
            journey.type(R.id.pinEditText, "2468").type(R.id.confirmPinEditText, "1357").click(R.id.saveButton);
            assertTrue(journey.view(R.id.pinErrorView).isShown());
            // Only the confirmation field is retyped, because the first field still holds "2468".
            journey.type(R.id.confirmPinEditText, "2468").click(R.id.saveButton);
            assertEquals("This device is registered.", ((TextView) journey.fragment(DallanexSuccessFragment.class)
                    .requireView().findViewById(R.id.successText)).getText().toString());
            journey.click(R.id.startUsingButton);
            DallanexPresenceFragment presence = journey.fragment(DallanexPresenceFragment.class);
            // Waits until the scan has put the reader's description on screen before pressing
            // unlock.
            journey.until(() -> journey.texts().contains("Lobby turnstile"));
            presence.requireView().findViewById(R.id.unlockButton).performClick();
            DallanexPINUnlockDialogFragment shown = journey.fragment(DallanexPINUnlockDialogFragment.class);
            journey.until(() -> shown.getView() != null);
            // After the rotation the PIN dialog is closed and the shell is back at home, so the
            // test reopens the feature from the menu and presses unlock again.
            journey.rotate(); // the dialog, made again without its reader, closes; the shell starts again at home
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            journey.menu("Dallanex access");
            journey.until(() -> journey.texts().contains("Lobby turnstile"));
            journey.click(R.id.unlockButton);
            DallanexPINUnlockDialogFragment pin = journey.fragment(DallanexPINUnlockDialogFragment.class);
            journey.until(() -> pin.getView() != null);
            ((TextView) pin.requireView().findViewById(R.id.pinEditText)).setText("1357");
            // "1357" is not the saved PIN, so the dialog stays open and shows its error.
            pin.requireView().findViewById(R.id.unlockButton).performClick();
            assertTrue(pin.requireView().findViewById(R.id.pinErrorView).isShown());
            ((TextView) pin.requireView().findViewById(R.id.pinEditText)).setText("2468");
            pin.requireView().findViewById(R.id.unlockButton).performClick();
            // The correct PIN both sets the reader's opened flag and shows "Door opened".
            journey.until(() -> reader.isDoorOpened() && journey.texts().contains("Door opened"));

            // The door flag is cleared so that the next opening can be seen.
            reader.setDoorOpened(false);
            reader.setReaderModeOfOperation(3); // the reader now opens on a tap
            // The sleep is just over 2 s, so the mode change counts as a new update rather than
            // being dropped.
            Thread.sleep(2100); // the screen takes a reader's updates 2 s apart
            journey.click(R.id.refreshButton);
            TextView unlock = journey.view(R.id.unlockButton);
            // In tap mode the button reads "Unlock" and is enabled, with no PIN asked.
            journey.until(() -> "Unlock".contentEquals(unlock.getText()) && unlock.isEnabled());
            unlock.performClick();
            journey.until(reader::isDoorOpened);
        } finally {
            KSSdk.readerGone(reader);
        }
    }

    /** A reader in range with the given mode of operation; Bluetooth on and location allowed. */
    private static KSBLEReaderModel readerInRange(int mode) {
        // The reader has a fixed id, a description the tests look for on screen, and an RSSI of
        // -60.
        KSBLEReaderModel reader = new KSBLEReaderModel();
        reader.setDescription("Lobby turnstile");
        reader.setReaderId(31);
        reader.setReaderRSSI(-60);
        reader.setReaderModeOfOperation(mode);
        KSSdk.readerNearby(reader);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Both location permission sets are granted and Bluetooth is turned on so that no warning
        // card hides the reader at the start.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(com.dalteza.fusionapplication.common.consts.AppConsts.LOCATION_PERMISSIONS);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(com.dalteza.fusionapplication.common.consts.AppConsts.BACKGROUND_LOCATION_PERMISSIONS);
        org.robolectric.Shadows.shadowOf(((android.bluetooth.BluetoothManager) app.getSystemService(android.content.Context.BLUETOOTH_SERVICE))
                .getAdapter()).setState(android.bluetooth.BluetoothAdapter.STATE_ON);
        return reader;
    }

    /** From the menu: the e-mail registered, the mailed code entered, on to the new PIN. */
    private static void enrol(AppJourney journey) throws Exception {
        journey.menu("Dallanex access");
        journey.fragment(DallanexRegisterFragment.class);
        journey.click(R.id.loginButton);
        journey.fragment(DallanexOtpEntryFragment.class);
        assertTrue(journey.texts(DallanexOtpEntryFragment.class).contains("Check your e-mail"));
        // The mailed code is read from the most recent KastleSDK log line.
        List<ShadowLog.LogItem> mail = ShadowLog.getLogsForTag("KastleSDK");
        // The code is the text after the last ": "; adding 2 skips the colon and the space.
        String otp = mail.get(mail.size() - 1).msg.substring(mail.get(mail.size() - 1).msg.lastIndexOf(": ") + 2);
        journey.type(R.id.etPin, otp).click(R.id.btnContinue);
        journey.fragment(DallanexNewPinFragment.class);
    }

    /**
     * The rest: a fingerprint opens a biometric reader; Bluetooth off and location not allowed show
     * their cards; the settings are saved; the PIN is reset from them with the code the server sent.
     */
    @Test
    public void biometricUnlockCardsSettingsAndPinReset() throws Exception {
        // Mode 5 makes the reader use the biometric prompt.
        KSBLEReaderModel reader = readerInRange(5); // biometric
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(
                android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        try (AppJourney journey = AppJourney.registered()) {
            enrol(journey);
            journey.type(R.id.pinEditText, "2468").type(R.id.confirmPinEditText, "2468").click(R.id.saveButton);
            journey.fragment(DallanexSuccessFragment.class);
            journey.click(R.id.startUsingButton);
            DallanexPresenceFragment presence = journey.fragment(DallanexPresenceFragment.class);
            journey.until(() -> journey.texts().contains("Unlock with fingerprint"));
            presence.requireView().findViewById(R.id.unlockButton).performClick();
            // The test waits for the prompt to appear and then passes it, which opens the reader.
            journey.until(() -> org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null);
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            journey.until(reader::isDoorOpened);

            org.robolectric.Shadows.shadowOf(adapter).setState(android.bluetooth.BluetoothAdapter.STATE_OFF);
            // The state-change broadcast makes the screen re-check Bluetooth; with the adapter
            // off, the warning card replaces the reader row.
            app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED));
            journey.until(() -> journey.view(R.id.cvBluetoothDisabled).isShown() && !journey.view(R.id.readerInRange).isShown());
            org.robolectric.Shadows.shadowOf(adapter).setState(android.bluetooth.BluetoothAdapter.STATE_ON);
            app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED));
            // Bluetooth is back on but location is denied, and the screen re-checks only on
            // resume, so resume is called before expecting the location card instead of the
            // Bluetooth card.
            org.robolectric.Shadows.shadowOf(app).denyPermissions(com.dalteza.fusionapplication.common.consts.AppConsts.LOCATION_PERMISSIONS);
            journey.resume();
            journey.until(() -> journey.view(R.id.cvLocationPermissionWarning).isShown() && !journey.view(R.id.cvBluetoothDisabled).isShown());

            // The settings icon is only pressed once it is enabled.
            journey.until(() -> presence.requireView().findViewById(R.id.menuIcon).isEnabled());
            presence.requireView().findViewById(R.id.menuIcon).performClick();
            DallanexSettingsFragment settings = journey.fragment(DallanexSettingsFragment.class);
            journey.until(() -> settings.getView() != null);
            android.widget.CompoundButton saturday = settings.requireView().findViewById(R.id.saturday);
            saturday.performClick();
            // Tapping Saturday saves at once through the SDK, and the wait ends when its
            // working-day list contains 32.
            journey.until(() -> KSSdk.getInstance().getUserPreferences().getWorkingDaysList().contains(32));
            settings.requireView().findViewById(R.id.resetPinButton).performClick();
            // The main looper is idled so that the confirmation dialog exists before its "Reset
            // PIN" button is tapped.
            journey.idle();
            journey.tap("Reset PIN");
            journey.fragment(DallanexOtpEntryFragment.class);
            // The stub server keeps the code it sent under "pins"/"dallanex".
            String code = journey.server.store().get("pins").getAsJsonObject().get("dallanex").getAsString();
            // Whichever of the two fixed codes the server did not send is typed, so the entry is
            // always wrong; for example, if 864209 was sent, 864210 is typed.
            journey.type(R.id.etPin, code.equals("864209") ? "864210" : "864209").click(R.id.btnContinue); // not the code sent
            journey.until(() -> journey.texts(DallanexOtpEntryFragment.class).contains("That code is not right"));
            journey.type(R.id.etPin, code).click(R.id.btnContinue);
            journey.fragment(DallanexNewPinFragment.class);
            // After the reset the new PIN leads back to the presence screen, and the app's
            // preferences now hold "1357".
            journey.type(R.id.pinEditText, "1357").type(R.id.confirmPinEditText, "1357").click(R.id.saveButton);
            journey.fragment(DallanexPresenceFragment.class);
            assertEquals("1357", new com.dalteza.fusionapplication.common.base.AppPreferences(app).getDallanexUser().getPin());
        } finally {
            KSSdk.readerGone(reader);
        }
    }
}
