/*
 * Runs the app's start through AppJourney, one try-with-resources block per launch, so each
 * journey is closed before the next begins. The lambda given to launch changes the stub server's
 * store or the device before the splash runs. Later launches see the user that an earlier
 * registered() journey left behind.
 */
package com.dalteza.fusionapplication.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughActivity;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.gson.JsonPrimitive;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class StartJourneyTest {

    /**
     * Splash, walkthrough, tenant, personal details and mobile, then the splash again opens
     * the main shell; started again, the known user goes straight to it, its navigation in the server's colours.
     */
    @Test
    public void newUserRegistersThenStartsStraightIntoTheThemedMainShell() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            assertEquals(MainActivity.class, journey.activity.getClass());
        }
        // No registration here: the user from the journey above is already known, so one next()
        // reaches the main shell.
        try (AppJourney again = AppJourney.launch().next()) {
            assertEquals(MainActivity.class, again.activity.getClass());
            View navigation = again.view(R.id.navigation);
            // The navigation background must be a plain ColorDrawable or the cast fails, and its
            // colour is compared with the stored theme's value cast to int.
            assertEquals((int) ViewUtils.getCbreConfig(again.activity).getTheme().navigationBackgroundColor,
                    ((ColorDrawable) navigation.getBackground()).getColor());
        }
    }

    /** The server's error message; no network, then Retry; a known user's key refused (604). */
    @Test
    public void splashShowsServerErrorsAndRetriesWithoutNetwork() throws Exception {
        // Offline before launch, so once permissions are allowed the splash shows the no-internet
        // layout instead of moving on.
        try (AppJourney journey = AppJourney.launch(store -> AppStart.setOnline(false))) {
            journey.allowPermissions().until(() -> journey.view(R.id.layout_internet).getVisibility() == View.VISIBLE);
            AppStart.setOnline(true);
            // Back online, Retry lets the new user through to the walkthrough.
            journey.click(R.id.btn_internet).next();
            assertEquals(WalkthroughActivity.class, journey.activity.getClass());
            for (int id : new int[] {R.id.walkthrough_title, R.id.walkthrough_body}) { // the page's texts show whole
                android.graphics.Rect shown = new android.graphics.Rect();
                // getGlobalVisibleRect is false for a view entirely off-screen, and a visible
                // height equal to the view's height means none of it is clipped.
                assertTrue(journey.view(id).getGlobalVisibleRect(shown) && shown.height() == journey.view(id).getHeight());
            }
        }
        // A different client_id in the store makes the server answer with an error, which the
        // splash shows in a dialog.
        try (AppJourney journey = AppJourney.launch(store -> store.put("client_id", new JsonPrimitive("another-app")))) {
            journey.until(() -> journey.dialogTexts().contains("Unknown client tenant-app")); // location allowed before
        }
        // Registers and closes at once, leaving a known user for the launch below.
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            // Status 604 on the building reply, with its message: the dialog shows that message
            // and offers re-registration.
            store.get("building").getAsJsonObject().addProperty("statusCode", 604);
            store.get("building").getAsJsonObject().addProperty("message", "Device key no longer valid");
        })) {
            journey.until(() -> journey.dialogTexts().contains("Device key no longer valid")); // location allowed before
            assertTrue(journey.dialogTexts().contains(journey.activity.getString(R.string.reregister)));
        }
    }

    /** With no host chosen, the server's configurations; the SIM country's one beats the default. */
    @Test
    public void hostConfigurationForTheSimCountryIsApplied() throws Exception {
        // The SIM country is set to lower-case au before launch, yet the chosen configuration's
        // code is AU, so the match does not depend on case.
        try (AppJourney journey = AppJourney.launch(store -> org.robolectric.Shadows.shadowOf(
                (android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("au")).next()) {
            assertEquals(WalkthroughActivity.class, journey.activity.getClass());
            assertEquals("AU", new com.dalteza.fusionapplication.common.base.AppPreferences(journey.activity)
                    .getAppConfiguration().countryCode);
        }
    }
}
