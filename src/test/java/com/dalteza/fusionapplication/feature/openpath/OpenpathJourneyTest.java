/*
 * Drives the Openpath door screens with simulated doors registered on the static
 * OpenpathMobileAccessCore. Bluetooth, location and permission state are set through Robolectric
 * shadows before each journey. doorList gives a registered journey whose stub server holds a token
 * under key 12, with the door list open. The tests then move the screen through its banners, a
 * door refresh, unlock results and the scan setting sheet, and doors are removed in finally
 * blocks, since the core's static door list outlives a single test.
 */
package com.dalteza.fusionapplication.feature.openpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import androidx.appcompat.app.AlertDialog;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessRequestSentFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.views.MobileAccessField;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import com.openpath.mobileaccesscore.OpenpathItem;
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class OpenpathJourneyTest {

    /** Registered, the building's token for the user on the server, on the Openpath door list. */
    private static AppJourney doorList() throws Exception {
        AppJourney journey = AppJourney.registered();
        // The token is put in the store before the menu is opened, so the list screen finds it
        // when it loads; the last test shows that without a token the menu leads to the
        // request-access flow.
        journey.server.store().get("openpathTokens").getAsJsonObject().addProperty("12", "op-token-12");
        journey.menu("Openpath access");
        journey.fragment(OpenpathListDoorsFragment.class);
        return journey;
    }

    /**
     * The building's token provisions the user; Bluetooth off shows its banner; with it on, the
     * door in range unlocks and falls back to locked; the scan-for-doors setting is saved and switches the service.
     */
    @Test
    public void provisionedUserUnlocksADoorInRangeAndSetsTheScan() throws Exception {
        // The door is marked in range and registered before the journey, so it is listed once
        // Bluetooth is on.
        OpenpathItem door = new OpenpathItem("entry", 7, "Front door", null, true);
        door.isInRange = true;
        OpenpathMobileAccessCore.readerNearby(door);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both permission groups are granted up front, so the first banner to show is the
        // Bluetooth one.
        Shadows.shadowOf(app).grantPermissions(AppConsts.BLUETOOTH_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(AppConsts.LOCATION_PERMISSIONS);
        try (AppJourney journey = doorList()) {
            OpenpathListDoorsFragment doors = journey.fragment(OpenpathListDoorsFragment.class);
            journey.until(() -> journey.texts().contains("Bluetooth is needed to open doors"));

            BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // The state change is followed by its broadcast, so the screen hears that Bluetooth is
            // now on.
            Shadows.shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            journey.until(() -> journey.texts().contains("Front door"));
            // The entry is selected first, and then its button sends the unlock.
            journey.click(R.id.mobileAccessEntryName);
            journey.click(R.id.mobileAccessEntryButton);
            journey.until(() -> journey.texts().contains("Unlocked"));
            // At the rate of 50 idles a second used in these journeys, 250 idles pass the 5 s
            // after which the door shows Locked again.
            for (int i = 0; i < 250; i++) journey.idle(); // 5 s: the door shows locked again
            assertTrue(journey.texts().contains("Locked"));

            doors.requireView().findViewById(R.id.menuIcon).performClick();
            OpenpathSettingsBottomSheet sheet = journey.fragment(OpenpathSettingsBottomSheet.class);
            journey.until(() -> sheet.getView() != null && sheet.requireView().findViewById(R.id.swSwitch) != null);
            CompoundButton scan = sheet.requireView().findViewById(R.id.swSwitch);
            // By default the switch is on and the core's foreground service is running.
            assertTrue(scan.isChecked() && OpenpathMobileAccessCore.getInstance().isForegroundServiceEnabled());
            scan.performClick();
            // Turning the switch off must stop the core's foreground service.
            journey.until(() -> !OpenpathMobileAccessCore.getInstance().isForegroundServiceEnabled());
            journey.tap("Close");
            journey.until(() -> !sheet.isAdded());
            // Reopening the sheet after it is gone shows the saved value, still off.
            doors.requireView().findViewById(R.id.menuIcon).performClick();
            OpenpathSettingsBottomSheet reopened = journey.fragment(OpenpathSettingsBottomSheet.class);
            journey.until(() -> reopened.getView() != null && reopened.requireView().findViewById(R.id.swSwitch) != null);
            assertFalse(((CompoundButton) reopened.requireView().findViewById(R.id.swSwitch)).isChecked());
        } finally {
            // Removes door 7 even when an assertion fails, so later tests do not see it.
            OpenpathMobileAccessCore.readerGone("entry", 7);
        }
    }

    /**
     * The other branches: location services off shows their banner, leading to their settings;
     * with them on and no door in range the empty list refreshes to the door come near; a door that is gone by the
     * time it is unlocked shows as failed.
     */
    @Test
    public void locationOffThenRefreshToADoorWhoseUnlockFails() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(AppConsts.BLUETOOTH_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(AppConsts.LOCATION_PERMISSIONS);
        Shadows.shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setState(BluetoothAdapter.STATE_ON);
        // With Bluetooth on and permissions granted, location being off is what makes the location
        // banner show.
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        try (AppJourney journey = doorList()) {
            journey.until(() -> journey.texts().contains("Location is needed to open doors"));
            journey.click(R.id.actionButton);
            // The banner's button starts the system location settings, which is checked through
            // the action of the started intent.
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());

            Shadows.shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
            // Turning location back on and sending the providers-changed broadcast lets the screen
            // reach its empty list.
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            journey.until(() -> journey.texts().contains("No doors nearby"));
            OpenpathItem door = new OpenpathItem("entry", 8, "Side door", null, true);
            door.isInRange = true;
            // Door 8 is registered only after the empty list shows, so it can appear only through
            // the refresh click.
            OpenpathMobileAccessCore.readerNearby(door);
            journey.click(R.id.mainButton);
            journey.until(() -> journey.texts().contains("Side door"));
            // The door is removed between being listed and being unlocked, which gives the Failed
            // result.
            OpenpathMobileAccessCore.readerGone("entry", 8);
            journey.click(R.id.mobileAccessEntryName);
            journey.click(R.id.mobileAccessEntryButton);
            journey.until(() -> journey.texts().contains("Failed"));
        } finally {
            // Door 8 is removed again in case a step failed before the removal above ran.
            OpenpathMobileAccessCore.readerGone("entry", 8);
        }
    }

    /**
     * Permission missing: without location permission the list shows its banner; its button asks for
     * it, and once allowed the screen, back in front, shows the doors.
     */
    @Test
    public void missingLocationPermissionBannerAsksForIt() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(AppConsts.BLUETOOTH_PERMISSIONS);
        // Location permission is denied while Bluetooth is on, so the permission banner is the one
        // that shows.
        Shadows.shadowOf(app).denyPermissions(AppConsts.LOCATION_PERMISSIONS);
        Shadows.shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setState(BluetoothAdapter.STATE_ON);
        try (AppJourney journey = doorList()) {
            journey.until(() -> journey.texts().contains("Allow location access so your phone can find nearby doors."));
            // Tapping the button, allowing the permission and resuming the screen play out the
            // user granting access and coming back.
            journey.tap("Open settings").allowPermissions().resume();
            journey.until(() -> journey.texts().contains("No doors nearby"));
        }
    }

    /**
     * Without a token for the building the user is asked to request access; contact support sends
     * the comment to the server and shows the request sent.
     */
    @Test
    public void userWithoutTokenRequestsAccess() throws Exception {
        // No token is added to the store here, so the menu opens the request-access screen instead
        // of the door list.
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Openpath access");
            journey.fragment(MobileAccessRequestAccessFragment.class);
            journey.click(R.id.button);
            journey.fragment(MobileAccessTroubleRegisteringFragment.class);
            assertEquals("0400000000", ((MobileAccessField) journey.view(R.id.mobile)).getText());
            ((MobileAccessField) journey.view(R.id.comments)).setText("Please add me to level 3");
            journey.click(R.id.submit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            journey.fragment(MobileAccessRequestSentFragment.class);
            JsonObject sent = journey.server.store().list("accessHelpRequests").get(0).getAsJsonObject();
            assertEquals("Please add me to level 3", sent.get("comment").getAsString());
            assertEquals("requestOpenpath", sent.get("error_code").getAsString());
        }
    }
}
