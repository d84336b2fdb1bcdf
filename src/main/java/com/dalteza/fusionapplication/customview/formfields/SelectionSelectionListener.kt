/*
 * On a dialog pick, marks the field as selected, selects the option at that position and clears
 * any error.
 */
package com.dalteza.fusionapplication.customview.formfields

import com.dalteza.fusionapplication.common.SelectionListener

internal class SelectionDialogListener (
    private val view: SelectionFormFieldView
) : SelectionListener {
    override fun onSelection(position: Int) {
        view.wasSelected = true
        view.selectOption(position)
        view.clearError()
    }
}
