/*
 * Drives the launch-time policy flow. First the server store is edited so that the building's
 * policy list holds only the enforced policies. Then the app is launched and each policy screen is
 * answered in turn, while the store's status fields are checked. The status helper reads those
 * fields straight from the server store by policy id.
 */
package com.dalteza.fusionapplication.feature.legal;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class PolicyJourneyTest {

    /**
     * The building's enforced policies are asked for at start, one after the other: back and declining
     * the mandatory one are refused; it is accepted; the optional one is declined; the server records both answers.
     */
    @Test
    public void forcedPoliciesAreAnsweredAtStart() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            JsonArray building = new JsonArray(); // the building data's policies, as the server holds them
            // Only enforced entries are copied; in the stub data both p1 and p2 end up here, since
            // both are shown below.
            for (JsonElement held : store.list("policies")) {
                if (held.getAsJsonObject().get("enforce").getAsBoolean()) building.add(held);
            }
            JsonObject policy = new JsonObject();
            policy.add("policies", building);
            store.get("building").getAsJsonObject().add("policy", policy);
        }).next()) {
            journey.next().next();
            assertEquals(ActivityTerms.class, journey.activity.getClass());
            assertEquals("https://policies.example/privacy",
                    Shadows.shadowOf((WebView) journey.view(R.id.term_webview)).getLastLoadedUrl());
            String refused = journey.activity.getString(R.string.policy_force_upgrade_alert);
            journey.activity.onBackPressed();
            journey.until(() -> journey.dialogTexts().contains(refused));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            // Declining the mandatory policy raises the same refusal as back, and its status stays
            // pending on the server.
            journey.click(R.id.tvDecline).until(() -> journey.dialogTexts().contains(refused));
            assertEquals("pending", status(journey, "p1"));

            journey.click(R.id.tvAccept).returned();
            assertEquals("accepted", status(journey, "p1"));
            journey.next();
            // texts() is split on " | ", and its first entry is the second policy's title.
            assertEquals("Terms of use", journey.texts().split(" \\| ")[0]);
            journey.click(R.id.tvDecline).returned();
            assertEquals("declined", status(journey, "p2"));
            // Declining the optional policy is accepted, and the terms activity finishes.
            assertEquals(true, journey.activity.isFinishing());
        }
    }

    /**
     * Scans the store's policies in order for the id and returns null when no policy has it.
     */
    private static String status(AppJourney journey, String id) {
        for (JsonElement policy : journey.server.store().list("policies")) {
            if (policy.getAsJsonObject().get("id").getAsString().equals(id)) {
                return policy.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }
}
