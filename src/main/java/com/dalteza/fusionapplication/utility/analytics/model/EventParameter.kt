/*
 * Each key is the property name an event value is sent under: AnalyticsTracker.track maps these
 * constants to their keys, and AnalyticsLogger stores the video id under VIDEO_ID's key. Changing
 * a key changes the recorded property name.
 */
package com.dalteza.fusionapplication.utility.analytics.model

/** The names of the values an analytics event carries. */
enum class EventParameter(val key: String) {
    DATE("date"),
    EVENT("event"),
    EVENT_NAME("event_name"),
    LINK_TYPE("link_type"),
    LOADING_BAY_ID("loading_bay_id"),
    LOADING_BAY_NAME("loading_bay_name"),
    MENU_HOMPAGE("menu_hompage"),
    ORIGIN("origin"),
    PRODUCT_ID("product_id"),
    PRODUCT_NAME("product_name"),
    RE_ORDER("re_order"),
    SPACE_ID("space_id"),
    SPACE_NAME("space_name"),
    VENDOR_ID("vendor_id"),
    VIDEO_ID("video_id"),
    VIDEO_NAME("video_name"),
    VIDEO_URL("video_url")
}
