package com.dalteza.fusionapplication.common

/** A screen that MainActivity tells of its events (code 1: back pressed) while it is the activity's listener. */
interface ActivityEventListener {
    fun onEvent(code: Int)
}
