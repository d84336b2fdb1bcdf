/*
 * Each constant's key is the string that AnalyticsTracker sends as the "category" property; the
 * tracker names APP_SESSION, DOCUMENTS, EVENT and TSR itself.
 */
package com.dalteza.fusionapplication.utility.analytics.model

/** The app areas analytics events belong to. */
enum class EventCategory(val key: String) {
    APP_SESSION("app_session"),
    COMFY("comfy"),
    CONCIERGE("concierge"),
    DOCUMENTS("documents"),
    EVENT("event"),
    FOOD_AND_BEV("food_and_bev"),
    HID("hid"),
    HOME_PAGE("home_page"),
    LANDMARK("landmark"),
    LOADING_BAY("loading_bay"),
    MOTHER_APP("mother_app"),
    MY_BUILDING("my_building"),
    OFFERS("offers"),
    SPACES("spaces"),
    TSR("tsr")
}
