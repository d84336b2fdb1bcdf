/*
 * Holds one option's title and optional subtitle for SelectionDialogFragment.
 */
package com.dalteza.fusionapplication.common

data class SelectionOption(
    val title: String,
    val subtitle: String?
)
