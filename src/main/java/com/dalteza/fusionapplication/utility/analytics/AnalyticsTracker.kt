/*
 * Every public method here ends in the private record, which flattens a category, a label and a
 * Bundle or Map of values into one String-to-String property map and sends it under the event
 * name. None of the methods reads its Context parameter. sessionStart is the only state shared
 * between calls: record sets it on the first event when it is zero, and endSession reads it,
 * records the length and sets it back to zero.
 */
package com.dalteza.fusionapplication.utility.analytics

import android.content.Context
import android.os.Bundle
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.microsoft.appcenter.analytics.Analytics

/**
 * Records the app's analytics events and screen views with App Center Analytics: the event name
 * with its category, label and values as properties. A session runs from the first event to
 * endSession, which records its length.
 */
object AnalyticsTracker {

    /**
     * Epoch milliseconds of the session's first recorded event; 0 means no session is running.
     */
    private var sessionStart = 0L

    /**
     * contentId is recorded as the "label" property through toString; extras add properties only
     * when it is a Bundle or a Map.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context?, name: String, category: String?, contentId: Any? = null, extras: Any? = null) =
        record(name, category, contentId, extras)

    /**
     * The bundle's entries become the properties, with no category or label.
     */
    @JvmStatic
    fun trackEvent(context: Context?, name: String, bundle: Bundle?) = record(name, null, null, bundle)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context?, action: String, category: String?, label: Any?, params: Any? = null) =
        record(action, category, label, params)

    @JvmStatic
    fun trackEvent(context: Context?, event: EventName, category: EventCategory) = record(event.key, category.key, null, null)

    @JvmStatic
    fun trackEventWithBundle(context: Context?, name: String, category: String?, label: Any?, bundle: Bundle?) =
        record(name, category, label, bundle)

    @JvmStatic
    fun track(context: Context?, name: String, category: String?, label: Any?) = record(name, category, label, null)

    /**
     * EventParameter keys are turned into their strings first, so VIDEO_ID is recorded as
     * "video_id".
     */
    @JvmStatic
    fun track(context: Context?, event: EventName, category: EventCategory, label: Any?, value: Map<EventParameter, Any?>?) =
        record(event.key, category.key, label, value?.mapKeys { it.key.key })

    /**
     * The screen is recorded as event "screen_view" with the name in property "screen_name".
     */
    @JvmStatic
    @JvmOverloads
    fun trackScreen(context: Context?, screenName: String, category: String? = null, label: Any? = null) =
        record("screen_view", category, label, mapOf("screen_name" to screenName))

    @JvmStatic
    @JvmOverloads
    fun logScreenView(context: Context?, screenName: String, category: String? = null, label: Any? = null) =
        trackScreen(context, screenName, category, label)

    @JvmStatic
    fun trackScreenView(context: Context?, screenName: String) = trackScreen(context, screenName)

    /**
     * A null linkId is dropped by record's Map branch, so the event then has no "link_id"
     * property.
     */
    @JvmStatic
    fun trackLinkEvent(context: Context?, key: String, category: String?, label: String?, linkId: Any?) =
        record(key, category, label, mapOf("link_id" to linkId))

    @JvmStatic
    fun trackLibraryLink(context: Context?, linkId: String?) =
        record("library_link_tapped", EventCategory.DOCUMENTS.key, linkId, null)

    @JvmStatic
    fun trackDocumentDownload(context: Context?, documentId: Any?) =
        record("document_downloaded", EventCategory.DOCUMENTS.key, documentId, null)

    @JvmStatic
    fun trackEventBooked(context: Context?, event: Any?) = record("event_booked", EventCategory.EVENT.key, event, null)

    /**
     * The Booleans are recorded as "true" or "false"; a null subcategoryId leaves out
     * "subcategory_id".
     */
    @JvmStatic
    fun trackTsrEvent(context: Context?, categoryId: String?, subcategoryId: String?, hasPhoto: Boolean, isRequest: Boolean, isTenantRecharge: Boolean) =
        record(
            "tsr_submitted", EventCategory.TSR.key, categoryId,
            mapOf("subcategory_id" to subcategoryId, "photo" to hasPhoto, "request" to isRequest, "tenant_recharge" to isTenantRecharge)
        )

    @JvmStatic
    fun endSession(context: Context?) {
        // With no session running nothing is recorded, so a second endSession in a row does
        // nothing.
        if (sessionStart == 0L) return
        // Integer division truncates: 2,999 ms since the first event gives 0 seconds, 61,500 ms
        // gives 61.
        val seconds = (System.currentTimeMillis() - sessionStart) / 1000
        record("session_end", EventCategory.APP_SESSION.key, null, mapOf("duration_seconds" to seconds))
        // Cleared after the end is recorded (record starts a session when none runs), so the next
        // session starts with its own first event.
        sessionStart = 0L
    }

    /**
     * Values of any type other than Bundle or Map add nothing; null keys and values are skipped
     * and every other value is stored through toString.
     */
    private fun record(name: String, category: String?, label: Any?, values: Any?) {
        if (sessionStart == 0L) sessionStart = System.currentTimeMillis()
        val properties = HashMap<String, String>()
        category?.let { properties["category"] = it }
        label?.let { properties["label"] = it.toString() }
        // Values are written after "category" and "label", so a value under either key replaces
        // them.
        when (values) {
            is Bundle -> values.keySet().forEach { key -> values.get(key)?.let { properties[key] = it.toString() } }
            is Map<*, *> -> values.forEach { (key, value) -> if (key != null && value != null) properties[key.toString()] = value.toString() }
        }
        Analytics.trackEvent(name, properties)
    }
}
