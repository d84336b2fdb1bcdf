/*
 * Runs the mobile access journeys on the app shell against the stub server: registering a
 * credential from an invitation code, the credentials screen's prompts and settings, and sending
 * an access request. System services are set up through Robolectric shadows: a secure keyguard
 * before launch, then Bluetooth and location states changed along with their broadcasts, so the
 * screen's banners react. shown scrolls the credentials RecyclerView one position at a time until
 * a view with the exact text appears, and tap uses it to click only the action button, not a
 * banner title with the same words.
 */
package com.dalteza.fusionapplication.feature.gallagher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment;
import com.dalteza.fusionapplication.feature.gallagher.settings.GallagherSettingsBottomSheet;
import com.mellarel.security.mobileaccess.BluetoothScanMode;
import com.mellarel.security.mobileaccess.MobileAccessProvider;
import com.dalteza.fusionapplication.feature.gallagher.invitation.GallagherInvitationFragment;
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import com.dalteza.fusionapplication.feature.gallagher.registration.SecondFactorDialog;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessRequestSentFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.views.MobileAccessField;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class GallagherJourneyTest {

    /**
     * Register from the entry screen; dashes are inserted and a wrong code shows its error inline;
     * the invitation the code names is read from the server, the passcode is chosen as second factor (the SDK takes
     * it over its own host activity) and the credential registered there is listed. The credentials screen asks for
     * Bluetooth, NFC and location services where they are off; its settings sheet sets background scanning.
     */
    @Test
    public void invitationCodeRegistersTheCredentialListedWithItsPromptsAndSettings() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device is marked as having a secure lock screen before the journey starts.
        Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Gallagher access");
            journey.fragment(GallagherInvitationFragment.class);
            journey.click(R.id.btnRegister);
            journey.fragment(GallagherRegistrationFragment.class);
            journey.type(R.id.etPinEntry, "ZZZZ");
            // After four characters, the field already shows the dash for the next group.
            assertEquals("ZZZZ-", ((TextView) journey.view(R.id.etPinEntry)).getText().toString());
            journey.type(R.id.etPinEntry, "ZZZZ-ZZZZ-ZZZZ-ZZZZ").click(R.id.btnSubmit);
            // The all-Z code is rejected; the warning label appears in place on the registration
            // screen.
            journey.until(() -> journey.view(R.id.warningLabelView).isShown());
            // Typing an empty string clears the field before the valid code is entered.
            journey.type(R.id.etPinEntry, "").type(R.id.etPinEntry, "K7PQ-2M9X-H4TR-8WLC").click(R.id.btnSubmit);
            SecondFactorDialog factor = journey.fragment(SecondFactorDialog.class);
            journey.until(() -> factor.getDialog() != null && factor.getDialog().isShowing());
            ListView choices = ((AlertDialog) factor.getDialog()).getListView();
            // Clicks the second-factor list's item at position 1; performItemClick needs the child
            // view, its position and its id.
            choices.performItemClick(choices.getChildAt(1), 1, 1);
            Activity shell = journey.activity;
            journey.next(); // the SDK's host activity, over the shell while the passcode is set
            // Waits for the SDK's activity to finish, then points the journey back at the saved
            // shell so later lookups find its fragments.
            journey.until(() -> journey.activity.isFinishing());
            journey.activity = shell;
            GallagherCredentialsFragment credentials = journey.fragment(GallagherCredentialsFragment.class);
            // Exactly one credential is stored on the server after registration.
            assertEquals(1, journey.server.store().list("gallagherCredentials").size());

            tap(journey, "Turn on Bluetooth");
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
            // Turning the shadow Bluetooth adapter on and broadcasting ACTION_STATE_CHANGED lets
            // the screen drop its Bluetooth banner.
            Shadows.shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                    .setState(BluetoothAdapter.STATE_ON);
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            journey.until(() -> !journey.texts().contains("Bluetooth is needed"));
            tap(journey, "Turn on NFC");
            assertEquals(Settings.ACTION_NFC_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
            tap(journey, "Open settings"); // the location permission is asked for
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
            // Location is switched off and PROVIDERS_CHANGED_ACTION is broadcast, so the Turn on
            // Location action appears.
            Shadows.shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            tap(journey, "Turn on Location");
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
            // The credential row titled Harbour Tower is found by its text alone, with any id.
            assertTrue(shown(journey, "Harbour Tower", 0).isShown());

            credentials.requireView().findViewById(R.id.menuIcon).performClick();
            GallagherSettingsBottomSheet sheet = journey.fragment(GallagherSettingsBottomSheet.class);
            journey.until(() -> sheet.getView() != null);
            sheet.requireView().findViewById(R.id.backgroundSwitch).performClick();
            // One tap on the switch sets background scanning with the screen on, both in the SDK
            // singleton and in the app's preferences, where it is stored as the enum's ordinal.
            assertEquals(BluetoothScanMode.BACKGROUND_SCREEN_ON, MobileAccessProvider.getInstance().getBluetoothBackgroundScanMode());
            assertEquals(BluetoothScanMode.BACKGROUND_SCREEN_ON.ordinal(), new AppPreferences(app).getGallagherBleBg());
        }
    }

    /** The credentials screen's view showing the text (with the id, unless 0), scrolled to. */
    private static View shown(AppJourney journey, String text, int id) throws Exception {
        RecyclerView list = journey.view(R.id.credentialsList);
        ArrayList<View> found = new ArrayList<>();
        // Scrolls one adapter position at a time and idles so the row is bound, stopping at the
        // first position that yields a match.
        for (int position = 0; found.isEmpty() && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            journey.idle();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches on contained text, so this keeps only exact matches and,
            // when id is not 0, only views with that id.
            found.removeIf(view -> !text.contentEquals(((TextView) view).getText()) || id != 0 && view.getId() != id);
        }
        // If no position matched, the AssertionError lists every text on screen.
        if (found.isEmpty()) throw new AssertionError("no " + text + " in " + journey.texts());
        return found.get(0);
    }

    /** Taps the credentials screen's action with the text (a banner's title may say the same above it). */
    private static void tap(AppJourney journey, String text) throws Exception {
        // Restricting the match to R.id.actionButton skips a banner title with the same text; idle
        // then lets the started intent or request be handled.
        shown(journey, text, R.id.actionButton).performClick();
        journey.idle();
    }

    /** Request access from the entry screen reaches the server as requestGallagherAccess. */
    @Test
    public void requestAccessReachesTheServer() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Gallagher access");
            journey.fragment(GallagherInvitationFragment.class);
            journey.click(R.id.btnRequestAccess);
            journey.fragment(MobileAccessTroubleRegisteringFragment.class);
            ((MobileAccessField) journey.view(R.id.comments)).setText("New starter on level 9");
            // Submitting shows a confirm dialog, and the request is sent only through its positive
            // button.
            journey.click(R.id.submit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            journey.fragment(MobileAccessRequestSentFragment.class);
            // The request is stored as the first accessHelpRequests entry, with its error_code
            // naming the kind of request.
            JsonObject sent = journey.server.store().list("accessHelpRequests").get(0).getAsJsonObject();
            assertEquals("requestGallagherAccess", sent.get("error_code").getAsString());
            assertEquals("New starter on level 9", sent.get("comment").getAsString());
        }
    }
}
