/*
 * Starts FullScreenVideoPlayerActivity under a plain Application with the extras a banner passes:
 * URL, position, volume, mute flag, id and analytics bundle. It advances the main looper clock,
 * then taps the full-screen button. The activity must finish with RESULT_OK and return its
 * playback position under the same key it was given.
 */
package com.dalteza.fusionapplication.feature.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ImageButton
import org.robolectric.RuntimeEnvironment
import com.matter.uncommons.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The full-screen player: it resumes at the banner's position, plays on, and hands the position back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FullScreenVideoPlayerActivityTest {

    @Test
    fun resumesAtThePositionGivenAndReturnsWhereItGot() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FullScreenVideoPlayerActivity::class.java).putExtras(Bundle().apply {
            putString("VIDEO_URL", "http://127.0.0.1/video.mp4")
            putLong("KEY_VIDEO_POSITION", 5_000L)
            putFloat("VIDEO_VOLUME", 0.5f)
            putBoolean("VIDEO_MUTED", false)
            putString("VIDEO_ID", "banner-1")
            putBundle("VIDEO_ANALYTICS", Bundle())
        })
        // setup() takes the activity through create, start and resume, so the player exists before
        // the clock is advanced.
        val activity = Robolectric.buildActivity(FullScreenVideoPlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_125))

        activity.findViewById<ImageButton>(R.id.exo_full_screen)!!.performClick()

        assertTrue(activity.isFinishing)
        // The result intent carries the position back; 5000 ms given plus two seconds of play is
        // 7000 ms, and the check below allows up to 100 ms above that.
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Seeked to 5 s 125 ms after start, then two seconds of play.
        assertTrue(result.getLongExtra("KEY_VIDEO_POSITION", 0L) in 7_000L..7_100L)
    }
}
