/*
 * Two list rows share the row_payment_option layout and its radio button. PaymentOptionItem shows
 * a choice as checked or not, as it is given, and AddPaymentOptionItem shows an action that is
 * never checked. Each bind sets the text, the checked state and the click listener, so a tap calls
 * the lambda of the item bound last.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment

import adapter.BaseAdapterItem
import android.view.View
import com.dalteza.fusionapplication.databinding.RowPaymentOptionBinding
import com.matter.uncommons.R

/** A way to pay, selected or not; a tap selects it. */
data class PaymentOptionItem(
    override val itemId: String,
    val label: String,
    val isSelected: Boolean,
    val onSelect: () -> Unit,
) : BaseAdapterItem<RowPaymentOptionBinding>() {

    override val layoutRes: Int = R.layout.row_payment_option

    override fun createViewBinding(view: View) = RowPaymentOptionBinding.bind(view)

    override fun bind(viewBinding: RowPaymentOptionBinding, position: Int) {
        viewBinding.optionRadio.text = label
        viewBinding.optionRadio.isChecked = isSelected
        viewBinding.optionRadio.setOnClickListener { onSelect() }
    }
}

/** The row that opens the card form. */
data class AddPaymentOptionItem(
    val label: String,
    val onAdd: () -> Unit,
) : BaseAdapterItem<RowPaymentOptionBinding>() {

    override val layoutRes: Int = R.layout.row_payment_option

    /**
     * This id is fixed, unlike PaymentOptionItem, whose id comes from the caller.
     */
    override val itemId: String = "add_card"

    override fun createViewBinding(view: View) = RowPaymentOptionBinding.bind(view)

    override fun bind(viewBinding: RowPaymentOptionBinding, position: Int) {
        viewBinding.optionRadio.text = label
        viewBinding.optionRadio.isChecked = false
        viewBinding.optionRadio.setOnClickListener { onAdd() }
    }
}
