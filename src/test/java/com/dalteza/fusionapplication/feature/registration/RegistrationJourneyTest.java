/*
 * Runs first-time registration from launch to the main activity against the stub server. In one
 * path the user picks a tenant and enters a tenancy PIN, and the test checks that a wrong PIN is
 * counted per tenancy on the server. In the other the building's tenant list is emptied, so a
 * building PIN is asked for and no tenant is saved on the user. The shared helpers enter a PIN,
 * complete the personal-details and mobile steps, and check the user's e-mail in the building
 * data.
 */
package com.dalteza.fusionapplication.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.feature.registration.tenancy.TenancyPinActivity;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class RegistrationJourneyTest {

    /** A tenant with a tenancy PIN; a wrong PIN is refused, the right one leads on to the main shell. */
    @Test
    public void tenancyPinIsCheckedByTheServer() throws Exception {
        try (AppJourney journey = AppJourney.launch()) {
            journey.next().click(R.id.walkthrough_skip).next().next();
            journey.type(R.id.et_tenant, "Acme").click(R.id.btn_continue).next();
            assertEquals(TenancyPinActivity.class, journey.activity.getClass());
            enterPin(journey, "0000");
            journey.until(() -> journey.view(R.id.incorrect_pin_warning).getVisibility() == View.VISIBLE);
            // One failed attempt is counted under tenancyPins:11, the same tenancy id that is
            // later saved as the user's tenant_id.
            assertEquals(1, journey.server.store().get("pinAttempts").getAsJsonObject().get("tenancyPins:11").getAsInt());
            Thread.sleep(3100); // the continue button takes one tap in 3 s
            enterPin(journey, "1357");
            journey.next();
            assertEquals(ActivityPersonalDetails.class, journey.activity.getClass());
            finishPersonalDetails(journey, "ada@acme.test");
            // The user saved on the server carries the chosen tenancy's id as tenant_id.
            assertEquals("11", journey.server.store().list("users").get(0).getAsJsonObject().get("tenant_id").getAsString());
        }
    }

    /** A building that lists no tenants asks for the building PIN, then registers with no tenant. */
    @Test
    public void buildingPinLeadsToPersonalDetailsWithoutTenant() throws Exception {
        // The launch hook empties tenantList on the stored building before the app starts.
        try (AppJourney journey = AppJourney.launch(store ->
                store.get("building").getAsJsonObject().add("tenantList", new JsonArray()))) {
            journey.next().click(R.id.walkthrough_skip).next().next();
            assertEquals(BuildingPinActivity.class, journey.activity.getClass());
            enterPin(journey, "2468");
            journey.next();
            finishPersonalDetails(journey, "ada@home.test");
            JsonObject profile = journey.server.store().list("users").get(0).getAsJsonObject();
            assertFalse(profile.has("tenant_id"));
            // Entering the correct building PIN at once leaves no failed-attempt count for the
            // building.
            assertFalse(journey.server.store().get("pinAttempts").getAsJsonObject().has("buildingPins:12"));
        }
    }

    private static void enterPin(AppJourney journey, String pin) throws Exception {
        journey.type(R.id.pin_entry, pin).click(R.id.btn_continue);
    }

    private static void finishPersonalDetails(AppJourney journey, String email) throws Exception {
        journey.type(R.id.etFirstName, "Ada").type(R.id.etLastName, "Lovelace").type(R.id.etEmail, email)
                .click(R.id.btn_continue).next();
        // After the mobile number, two more steps lead to the main activity.
        journey.type(R.id.etMobile, "0400000000").click(R.id.btn_continue).next().next();
        assertEquals(MainActivity.class, journey.activity.getClass());
        assertEquals(email, ViewUtils.getCbreConfig(journey.activity).getUser().emailAddress); // the building data's user
    }
}
