package com.dalteza.fusionapplication.common

/**
 * Implemented by fragments whose first or last tab can be selected when a screen above them is
 * closed.
 */
interface TabSelectable {

    /**
     * Both methods default to doing nothing, so implementers override only what they support.
     */
    fun selectFirstTab() {}

    fun selectLastTab() {}
}
