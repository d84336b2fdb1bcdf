package com.dalteza.fusionapplication.common

/** Listener for use with [SelectionDialogFragment]. */
interface SelectionListener {

    /** Called when an option is selected from the list at the given [index]. */
    fun onSelection(index: Int)
}
