/*
 * Opens a menu entry whose page comes from the stub server's urlRedirects entry and checks that
 * the app's web view loads it. It then removes that entry from the store and expects the same menu
 * entry to report the missing page in a dialog.
 */
package com.dalteza.fusionapplication.feature.urlredirect;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class UrlRedirectJourneyTest {

    /** The menu entry's location gives the server's page, opened in the app's web view; an unknown one errs. */
    @Test
    public void redirectOpensTheServersPage() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Bike storage");
            FragmentToolbarWebView page = journey.fragment(FragmentToolbarWebView.class);
            WebView web = page.requireView().findViewById(R.id.webView);
            // The shadow WebView records the last URL passed to it, so the load can be checked
            // without any network.
            assertEquals("https://parking.example/book", Shadows.shadowOf(web).getLastLoadedUrl());
            journey.until(() -> journey.texts().contains("Bike storage"));

            journey.server.store().get("urlRedirects").getAsJsonObject().remove("parking");
            journey.menu("Bike storage");
            journey.until(() -> journey.dialogTexts().contains("No page for parking"));
        }
    }
}
