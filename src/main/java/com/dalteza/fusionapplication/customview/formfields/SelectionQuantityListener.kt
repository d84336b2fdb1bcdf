/*
 * Turns a quantity change into the selection field's value by pairing the input view's current
 * text with the new quantity, and marks the field as selected.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.view.View
import app.binding.SelectionFieldBinding

internal class SelectionQuantityListener(
    private val binding: SelectionFieldBinding,
    private val view: SelectionFormFieldView
) : QuantityPriceView.OnQuantityChangeListener {

    override fun onQuantityChanged(quantity: Int) {
        // The error is cleared only when the warning label is showing.
        if (binding.warningLabelView.visibility == View.VISIBLE) {
            view.clearError()
        }
        view.wasSelected = true
        view.value = FormFieldValue.SelectionValue(
            Pair(
                binding.inputView.text.toString(), quantity
            )
        )
    }
}
