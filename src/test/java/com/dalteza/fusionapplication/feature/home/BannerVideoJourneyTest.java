package com.dalteza.fusionapplication.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

/**
 * The home banner's video from the start, played inline, then full screen, which hands back where it
 * got to. The video analytics events go to App Center Analytics, which the app never starts (no app secret), so no
 * test sees them; the details they carry travel to the full-screen player, and that is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerVideoJourneyTest {

    @Test
    public void bannerVideoPlaysGoesFullScreenAndComesBackWhereItGot() throws Exception {
        try (AppJourney journey = AppJourney.registered(store -> store.get("home").getAsJsonObject().getAsJsonArray("banners")
                .get(0).getAsJsonObject().addProperty("video_url", "https://cdn.tenant-portal.example/welcome.mp4"))) {
            HomeFragment home = journey.fragment(HomeFragment.class);
            journey.until(() -> banner(home) != null && banner(home).getView() != null);
            View banner = banner(home).requireView();
            assertTrue(AppJourney.texts(banner).contains("Welcome to One Example Square"));

            banner.findViewById(R.id.playButtonOnBanner).performClick();
            journey.idle();
            PlayerView player = banner.findViewById(R.id.playerView);
            assertEquals(View.VISIBLE, player.getVisibility());
            assertTrue(player.getPlayer().isPlaying());
            assertEquals(View.INVISIBLE, banner.findViewById(R.id.banner_title).getVisibility());

            for (int i = 0; i < 50; i++) journey.idle(); // a second of the video inline
            banner.findViewById(R.id.exo_full_screen).performClick();
            journey.next();
            assertTrue(journey.activity instanceof FullScreenVideoPlayerActivity);
            Bundle extras = journey.activity.getIntent().getExtras();
            assertEquals("b1", extras.getString("VIDEO_ID"));
            assertEquals("Welcome to One Example Square", extras.getBundle("VIDEO_ANALYTICS").getString("video_name"));
            long from = extras.getLong("KEY_VIDEO_POSITION");
            assertTrue(from >= 1_000);

            for (int i = 0; i < 100; i++) journey.idle(); // two more seconds full screen
            journey.click(R.id.exo_full_screen).returned();
            assertTrue(player.getPlayer().getCurrentPosition() >= from + 2_000);
        }
    }

    private static BannerFragment banner(HomeFragment home) {
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof BannerFragment) return (BannerFragment) f;
        }
        return null;
    }
}
