/*
 * Keeps a QuantityPriceView's quantity in step with its text. Non-numeric text resets it to zero,
 * the first edit after a touch keeps only the last digit, and values above the owner's maximum are
 * capped with a toast. The listener hears only real changes, and updateButtons runs on every path.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.text.Editable
import android.widget.TextView
import com.dalteza.fusionapplication.utility.showToast
import com.matter.uncommons.R
import textwatcher.TextWatcherAdapter

internal class QuantityPriceTextWatcher(private val owner: QuantityPriceView) :
    TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        var value = s?.toString().toString()

        // Empty or non-numeric text zeroes quantity, notifies the listener and updates the
        // buttons.
        if (value.toIntOrNull() == null) {
            // The listener fires only on a real change, so clearing text while quantity is already
            // 0 notifies nobody.
            val changed = owner.quantity != 0
            owner.quantity = 0
            if (changed) owner.listener?.onQuantityChanged(owner.quantity)
            owner.updateButtons()
        } else {
            // First edit after a touch: keep only the last typed digit
            if (owner.touched) {
                owner.touched = false
                // For example, with "4" shown, typing 7 at the end gives "47", which is kept as
                // "7".
                value = value.last().toString()
            }

            val maxQuantity = owner.maxQuantity ?: 0
            // A null or 0 maximum means no cap. With a cap of 10 and "25" typed, the label is
            // reset to "10" and quantity is left unchanged in this branch.
            if (maxQuantity > 0 && value.toInt() > maxQuantity) {
                owner.countLabel.setText(maxQuantity.toString(), TextView.BufferType.EDITABLE)
                showToast(
                    owner.context, owner.resources.getString(
                        R.string.custom_field_max_quantity_warning,
                        maxQuantity
                    )
                )
            } else if (owner.quantity != value.toInt()) {
                owner.quantity = value.toInt()
                owner.listener?.onQuantityChanged(owner.quantity)
            }
            owner.updateButtons()
        }
    }
}
