package com.dalteza.fusionapplication.feature.events.utils

/** The tab of the events hub a screen returns to. */
enum class EventTab {
    ALL_EVENTS, MY_EVENTS
}
