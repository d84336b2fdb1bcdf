package com.dalteza.fusionapplication.utility.analytics

import android.content.Context
import android.os.Bundle
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter

/** The video events (played, paused, watched to the end, how far watched), with the video's id and details. */
object AnalyticsLogger {
    private const val PROGRESS = "video_progress"

    @JvmStatic
    fun logEvent(context: Context?, event: EventName, videoId: String, details: Bundle, label: String?, progress: Int?) {
        val bundle = Bundle(details).apply {
            putString(EventParameter.VIDEO_ID.key, videoId)
            progress?.let { putInt(PROGRESS, it) }
        }
        AnalyticsTracker.trackEventWithBundle(context, event.key, null, label, bundle)
    }
}
