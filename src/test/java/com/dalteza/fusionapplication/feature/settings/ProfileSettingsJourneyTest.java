/*
 * Follows the profile settings screen against the stub server, covering floors and the default
 * floor, two interest-group check boxes, the ledger balance and the profile form. Each change is
 * checked in the server's store: the default floor after a spinner selection, the subscribed flags
 * after saving groups, and the first name after saving the profile, with the fields the save left
 * out kept. With the server stopped, a failed group save must show its toast.
 */
package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJourneyTest {

    /** Floors and the default floor, interest groups subscribed, the ledger, the profile saved. */
    @Test
    public void profileSettingsReachTheServer() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("My profile");
            View screen = journey.fragment(FragmentSetting.class).requireView();
            Spinner floors = screen.findViewById(R.id.floorSpinner);
            ViewGroup groups = screen.findViewById(R.id.groupsContainer);
            // Waits until the floor adapter, both group check boxes and the ledger entry are in
            // place.
            journey.until(() -> floors.getAdapter() != null && groups.getChildCount() == 2
                    && journey.texts().contains("Service charge"));
            // Level 3 is preselected as the default floor.
            assertEquals("Level 3", floors.getSelectedItem());
            assertEquals("Lovelace", ((TextView) screen.findViewById(R.id.settingsLastName)).getText().toString()); // as registered
            assertEquals("Globex", ViewUtils.getCbreConfig(journey.activity).getBuilding().tenant);
            assertEquals(true, ((TextView) screen.findViewById(R.id.ledgerBalance)).getText().toString().contains("120.50"));

            floors.setSelection(1);
            // Choosing the second floor entry saves default_floor 4 on the server.
            journey.until(() -> "4".equals(journey.server.store().get("settings").getAsJsonObject().get("default_floor").getAsString()));

            ((CheckBox) groups.getChildAt(0)).setChecked(true);
            ((CheckBox) groups.getChildAt(1)).setChecked(false);
            // Group one checked and group two unchecked are sent together by the save button.
            screen.findViewById(R.id.saveGroupsButton).performClick();
            JsonArray held = journey.server.store().list("interest_groups");
            journey.until(() -> held.get(0).getAsJsonObject().get("subscribed").getAsBoolean());
            assertEquals(false, held.get(1).getAsJsonObject().get("subscribed").getAsBoolean());

            journey.type(R.id.settingsFirstName, "Augusta");
            screen.findViewById(R.id.saveProfileButton).performClick();
            // The local building data takes the new first name once the save returns; the stored
            // user is checked after that.
            journey.until(() -> "Augusta".equals(ViewUtils.getCbreConfig(journey.activity).getUser().firstName));
            JsonObject user = journey.server.store().list("users").get(0).getAsJsonObject();
            assertEquals("Augusta", user.get("first_name").getAsString());
            assertEquals("ada@globex.test", user.get("email").getAsString());
            assertEquals("13", user.get("tenant_id").getAsString()); // what the save did not send stays

            journey.server.stop(); // a save the server never gets says so
            screen.findViewById(R.id.saveGroupsButton).performClick();
            journey.until(() -> "Your interest groups could not be saved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }
}
