/*
 * Turns ExoPlayer state changes into analytics events for one video. Reaching the end rewinds to
 * the start and logs a watch-to-end event, and pausing while ready logs a pause plus a
 * percentage-watched event. setVideoInfo must run before the first callback because the id and
 * bundle are lateinit, and clearReferences nulls the player and context so later callbacks do
 * nothing. Subclasses can override the end and pause hooks and receive every state change through
 * onPlaybackStateUpdated.
 */
package com.dalteza.fusionapplication.feature.video

import android.content.Context
import android.os.Bundle
import com.dalteza.fusionapplication.utility.analytics.AnalyticsLogger
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.google.android.exoplayer2.Player

open class PlayerStateListener(private var player: Player?, private var context: Context?) : Player.EventListener {

    private lateinit var videoId: String
    private lateinit var analyticsBundle: Bundle

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (player == null || context == null) {
            return
        }
        val ctx = context as Context
        val playerInstance = player as Player
        if (playbackState == Player.STATE_ENDED) {
            onVideoEnded(ctx, playerInstance)
        }

        // Counts as a pause only when paused with content buffered; ended or buffering states do
        // not.
        if (!playWhenReady && playbackState == Player.STATE_READY) {
            onVideoPaused(ctx)
        }
        // Runs for every state change, after the end and pause handling.
        onPlaybackStateUpdated(playWhenReady, playbackState)
    }

    protected open fun onVideoEnded(context: Context, player: Player) {
        player.seekTo(0)
        AnalyticsLogger.logEvent(
            context,
            EventName.VIDEO_WATCH_TO_END,
            videoId,
            analyticsBundle,
            null,
            null
        )
    }

    protected open fun onVideoPaused(context: Context) {
        logPauseAndProgress(context)
    }

    protected fun logPauseAndProgress(context: Context){
        player?.let { player ->
            AnalyticsLogger.logEvent(context, EventName.VIDEO_PAUSED, videoId, analyticsBundle, null, null)
            val videoProgress: Int =
                (player.currentPosition * 100 / player.duration).toInt()
            AnalyticsLogger.logEvent(
                context,
                EventName.VIDEO_PERCENTAGE_TRACKING,
                videoId,
                analyticsBundle,
                null,
                videoProgress
            )
        }
    }

    protected open fun onPlaybackStateUpdated(playWhenReady: Boolean, playbackState: Int) {
    }

    fun setVideoInfo(videoId: String, analyticsBundle: Bundle) {
        this.videoId = videoId
        this.analyticsBundle = analyticsBundle
    }

    fun clearReferences() {
        // Nulls both so that onPlayerStateChanged returns early after the owner is destroyed.
        context = null
        player = null
    }
}
