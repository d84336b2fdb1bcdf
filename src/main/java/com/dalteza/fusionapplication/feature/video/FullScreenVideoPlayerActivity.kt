/*
 * Runs a full-screen ExoPlayer for one progressive video URL passed in intent extras, and hands
 * the playback position back to the launching fragment. The companion builds the extras bundle and
 * registers a callback that reads the returned position. onCreate reads those extras, builds the
 * player, wires the fullscreen-exit and volume buttons, and starts playback. The position field is
 * seeded from saved state or the launch extras, refreshed in onPause and re-applied in onStart,
 * while minimise writes the current position as the result before the activity finishes. onDestroy
 * detaches the state listener and releases the player.
 */
package com.dalteza.fusionapplication.feature.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.FullScreenVideoBinding
import navigation.startActivityForResult
import playback.PlayerUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.matter.uncommons.R

class FullScreenVideoPlayerActivity : AppCompatActivity() {

    private lateinit var dataSourceFactory: DefaultDataSourceFactory
    private lateinit var mediaSource: MediaSource
    private lateinit var player: SimpleExoPlayer
    private lateinit var stateChangedListener: PlayerStateListener
    private lateinit var audioAttributes: AudioAttributes

    private lateinit var binding: FullScreenVideoBinding

    /**
     * Missing extras fall back to an empty URL, volume 0 and unmuted; each value is read once, on
     * first access.
     */
    private val url by lazy { intent?.extras?.getString(VIDEO_URL) ?: "" }
    private val volume by lazy { intent?.extras?.getFloat(VIDEO_VOLUME) ?: 0F }
    private val isMuted by lazy { intent?.extras?.getBoolean(VIDEO_MUTED) ?: false }
    /**
     * Position in milliseconds to seek to when the activity starts again; 0 means no seek.
     */
    private var position: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenVideoBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Lets the sensor rotate the screen while full screen; onDestroy restores portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        setPlayerViewResizeMode(resources.configuration)

        // A fresh launch has no saved state, so the position comes from the launch extras, which
        // carry it under the same key that onSaveInstanceState uses.
        restoreInstanceState(savedInstanceState ?: intent?.extras)

        player = SimpleExoPlayer.Builder(this).build()
        // setVideoInfo must be called before the listener gets any event, because its id and
        // bundle are lateinit.
        stateChangedListener = PlayerStateListener(player, this)
        val videoId = intent?.extras?.getString(VIDEO_ID) ?: ""
        val analytics = intent?.extras?.getBundle(VIDEO_ANALYTICS) ?: Bundle()
        stateChangedListener.setVideoInfo(videoId, analytics)
        binding.playerView.player = player

        // Shows the exit icon; tapping it sets the result position before finishing, so the caller
        // can continue from there.
        binding.playerView.findViewById<ImageButton>(R.id.exo_full_screen)!!.apply {
            setImageDrawable(ContextCompat.getDrawable(this@FullScreenVideoPlayerActivity, R.drawable.ic_fullscreen_exit))
            setOnClickListener {
                minimise()
                finish()
            }
        }

        // The initial button state follows the launch extras: audible unless the caller was muted.
        val btnVolume = binding.playerView.findViewById<ImageButton>(R.id.exo_volume)!!.also {
            PlayerUtils.updateVolumeButton(
                player,
                it,
                !isMuted,
                volume
            )
        }

        btnVolume.setOnClickListener { v ->
            if (v !is ImageButton) {
                return@setOnClickListener
            }
            // The flag is true when the player is currently silent, so each tap flips the state
            // against the live player volume rather than the launch extras.
            PlayerUtils.updateVolumeButton(
                player,
                btnVolume,
                player.volume == 0F,
                volume
            )
        }

        audioAttributes = AudioAttributes
            .Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()

        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))

        // Passing true makes the player manage audio focus itself for these media attributes.
        player.setAudioAttributes(audioAttributes, true)
        player.setMediaSource(mediaSource)
        player.prepare()
        // Playback starts as soon as preparation has buffered enough.
        player.playWhenReady = true
        player.addListener(stateChangedListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the sensor orientation requested in onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        player.removeListener(stateChangedListener)
        // Drops the listener's player and context so late callbacks return early.
        stateChangedListener.clearReferences()
        PlayerUtils.release(player)
    }

    private fun minimise() {
        val returnIntent =
            Intent().apply {
                // Milliseconds from the start of the media item.
                putExtra(VIDEO_RETURN_POSITION, player.currentPosition)
            }
        setResult(Activity.RESULT_OK, returnIntent)
    }

    override fun onPause() {
        super.onPause()
        // Stores the paused position so onStart can seek back to it; for example, pausing at 42000
        // ms leads onStart to post seekTo(42000).
        player.pause()
        position = player.currentPosition
    }

    override fun onBackPressed() {
        minimise()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_VIDEO_POSITION, player.currentPosition)
    }

    override fun onStart() {
        super.onStart()
        if (position > 0) {
            // The seek is posted to run 125 ms later rather than at once; a position of 0 skips
            // it.
            binding.playerView.postDelayed(
                {
                    player.seekTo(position)
                },
                DELAY_MILLI
            )
        }
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        // A missing key and a null bundle both give 0.
        position = savedInstanceState?.getLong(KEY_VIDEO_POSITION, 0) ?: 0L
    }

    private fun setPlayerViewResizeMode(newConfig: Configuration) {
        // Portrait fits the video inside the view with letterboxing; landscape and other
        // orientations fill the view, ignoring the aspect ratio.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        } else {
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setPlayerViewResizeMode(newConfig)
    }

    companion object {

        /**
         * Derives the URL from the media source's media item; a source with no local configuration
         * yields an empty URL.
         */
        fun launchFromMediaSource(
            fragment: Fragment,
            currentPosition: Long,
            volume: Float,
            isMuted: Boolean,
            videoId: String,
            mediaSource: MediaSource,
            analyticsBundle: Bundle,
            handleReturned: (Long) -> Unit
        ) {
            val url = mediaSource.getMediaItem().localConfiguration?.uri?.toString() ?: ""
            launchForResult(fragment, currentPosition, volume, isMuted, videoId, url, analyticsBundle, handleReturned)
        }

        fun launchForResult(
            fragment: Fragment,
            currentPosition: Long,
            volume: Float,
            isMuted: Boolean,
            videoId: String,
            url: String,
            analyticsBundle: Bundle,
            handleReturned: (Long) -> Unit
        ) {
            val bundle = Bundle().apply {
                putString(VIDEO_URL, url)
                // Stored under the saved-state key so the new activity's restoreInstanceState
                // picks it up as its start position.
                putLong(KEY_VIDEO_POSITION, currentPosition)
                putFloat(VIDEO_VOLUME, volume)
                putBoolean(VIDEO_MUTED, isMuted)
                putBundle(VIDEO_ANALYTICS, analyticsBundle)
                putString(VIDEO_ID, videoId)
            }
            val intent = Intent(fragment.context, FullScreenVideoPlayerActivity::class.java)
                .putExtras(bundle)

            // The callback reads the position set by minimise and defaults to 0 when the result
            // carries none.
            fragment.startActivityForResult(intent, FULLSCREEN_REQUEST_CODE) { _, data ->
                val returnedPosition = data.getLongExtra(VIDEO_RETURN_POSITION, 0L)
                handleReturned(returnedPosition)
            }
        }
    }
}

private const val KEY_VIDEO_POSITION = "KEY_VIDEO_POSITION"
/**
 * Shares its string value with KEY_VIDEO_POSITION.
 */
private const val VIDEO_RETURN_POSITION = "KEY_VIDEO_POSITION"
private const val VIDEO_URL = "VIDEO_URL"
private const val VIDEO_VOLUME = "VIDEO_VOLUME"
private const val VIDEO_MUTED = "VIDEO_MUTED"
private const val VIDEO_ANALYTICS = "VIDEO_ANALYTICS"
private const val VIDEO_ID = "VIDEO_ID"
private const val DELAY_MILLI = 125L
private const val FULLSCREEN_REQUEST_CODE = 8000
