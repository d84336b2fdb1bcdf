/*
 * Shows a vertical list of single-choice options, each with a quantity and a price, as a form
 * field. Its value pairs the checked option's label with its quantity. Assigning options rebuilds
 * the option views and inserts them above the warning label. An option marked default seeds the
 * value. One shared listener object turns user taps and quantity edits into value updates and
 * SelectionListener callbacks. Assigning value from outside checks the matching option only when
 * no option is checked yet. Validation, error display and saved state all work through value and
 * each option's quantity view.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.matter.uncommons.R
import databinding.RadioFormFieldBinding
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.MandatoryDelegate
import delegates.ObservableTextProperty
import formfield.RadioOptionView
import styleable.AccordionStyleables

class RadioFormFieldView : LinearLayout, FormField {
    /**
     * Kept so that option views built later by the options setter get the same picker enablement
     * that setQuantityEditable last applied.
     */
    private var quantityEditable: Boolean = false
    /**
     * Inflating with this view as parent attaches the label and warning views as children. Option
     * views are later inserted ahead of the warning view.
     */
    private val binding = RadioFormFieldBinding.inflate(LayoutInflater.from(context), this)
    private val radioOptions: ArrayList<RadioOptionView> = arrayListOf()
    /**
     * Every option view gets this same instance, and the value setter detaches and reattaches it
     * around its own changes.
     */
    private val radioListener = object : RadioOptionView.RadioOptionListener {
        override fun onRadioChecked(radio: RadioOptionView) {
            clearError()

            // After the other options are unchecked, any option that is still checked writes the
            // value. A quantity of 0 is stored as 1, so label "Large" with quantity 0 gives
            // ("Large", 1).
            radioOptions.forEach { option ->
                if (option != radio) {
                    option.setChecked(false)
                }

                if (option.isOptionChecked()) {
                    value = FormFieldValue.SelectionValue(
                        Pair(option.label, option.quantityView.quantity.coerceAtLeast(1))
                    )
                }
            }

            // Callers are notified only after value has been updated.
            listener?.onSelectionChanged(radio)
        }

        override fun onQuantityChanged(radio: RadioOptionView) {
            // Unlike a check, a quantity change clears the error only while the warning is
            // showing.
            if (binding.warningLabelView.visibility == View.VISIBLE) {
                clearError()
            }
            // The value comes from the option whose quantity changed, with the same floor of 1.
            value = FormFieldValue.SelectionValue(
                Pair(radio.label, radio.quantityView.quantity.coerceAtLeast(1))
            )
            listener?.onSelectionChanged(radio)
        }
    }

    private val fieldIdDelegate = FieldIdDelegate(this)
    private val labelDelegate = ObservableTextProperty(binding.labelView)
    private val mandatoryDelegate = MandatoryDelegate(binding.labelView)
    private val boldDelegate = BoldDelegate(binding.labelView)
    private val enableInputDelegate = EnableInputDelegate(this)

    var listener: SelectionListener? = null
    var currencySymbol: String? = null
        set(value) {
            field = value
            // A null symbol leaves the symbols already on the option views unchanged.
            if (value == null)
                return

            for (radio in radioOptions) {
                radio.quantityView.currencySymbol = value
            }
        }

    override var fieldId: String? by fieldIdDelegate

    override var label: CharSequence? by labelDelegate

    override var isMandatory: Boolean by mandatoryDelegate

    override var isBold: Boolean by boldDelegate

    var enableInput: Boolean by enableInputDelegate

    /**
     * Each assignment discards all current option views and builds new ones from the list.
     */
    var options: List<QuantityPriceOption> = listOf()
        set(value) {
            field = value

            // remove old radio buttons
            for (radio in radioOptions) {
                removeView(radio)
            }
            radioOptions.clear()

            // if any option has a max quantity, options without one default to a max quantity of 1
            val hasMaxQuantity = value.any { it.maxQuantity != null }

            // add radio buttons
            for (option in value) {
                val radio = RadioOptionView(context)
                radio.id = option.id
                if (option.subTitle.isNullOrBlank()) {
                    radio.setLabel(option.title)
                } else {
                    radio.setLabelWithSubtitle(option.title, option.subTitle)
                }

                // With max quantities [5, null], the options get 5 and 1. When no option has a max
                // quantity, null is passed through unchanged.
                if (hasMaxQuantity) {
                    radio.setMaxQuantity(option.maxQuantity ?: 1)
                } else {
                    radio.setMaxQuantity(option.maxQuantity)
                }
                radio.setPrice(option.price)
                radio.setAvailable(option.isAvailable)
                radio.setRadioListener(radioListener)

                // Each default option checks itself and overwrites value, so when several options
                // are defaults the last one's label and quantity remain.
                if (option.isDefault) {
                    radio.setChecked(option.isDefault)
                    this.value = FormFieldValue.SelectionValue(
                        Pair(radio.label, radio.quantityView.quantity.coerceAtLeast(1))
                    )
                }

                // quantity picker could be disabled via setQuantityEditable() before new quantity options are set
                radio.quantityView.setControlsEnabled(quantityEditable)
                // A symbol set before the options reaches the new views here.
                currencySymbol?.let { radio.quantityView.currencySymbol = it }

                radioOptions.add(radio)
                (this@RadioFormFieldView as LinearLayout).addView(radio, indexOfChild(binding.warningLabelView))
            }
        }

    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value
            // The new value is always stored, but options change only when none is checked. If no
            // option's label matches, the method returns with the options unchanged.
            if (value is FormFieldValue.SelectionValue && radioOptions.none { option -> option.isOptionChecked() }) {
                val radio = radioOptions.firstOrNull { option ->
                    option.label == value.data.first
                } ?: return

                // removing listener before set checked and quantity
                radio.setRadioListener(null)
                radio.setChecked(true)
                // The second element of the pair is read as a Number and truncated to Int.
                radio.setQuantity((value.data.second as Number).toInt())
                radio.setRadioListener(radioListener)
            }
        }

    interface SelectionListener {
        fun onSelectionChanged(radio: RadioOptionView)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs)
    }

    init {
        orientation = VERTICAL
        clipChildren = false
    }

    private fun applyAttributes(attrs: AttributeSet) {
        // The label is read at index 0 and the mandatory flag at index 1. The flag defaults to the
        // current isMandatory.
        val typedArray = context.obtainStyledAttributes(attrs, AccordionStyleables.RadioFormFieldView)
        // index 0: label, index 1: mandatory flag
        label = typedArray.getString(0)
        isMandatory = typedArray.getBoolean(1, isMandatory)
        // The typed array must be recycled after reading and is not used afterwards.
        typedArray.recycle()
    }

    // true when a mandatory field has no value or a checked option has a quantity of zero
    override val isInvalid: Boolean get() = if (isMandatory && !value.hasValue) {
        true
    } else {
        radioOptions.any { option -> option.isOptionChecked() && option.quantityView.quantity == 0 }
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE

        // An empty state array paired with the normal text color returns each option to its
        // uncolored look.
        val mandatoryRedColor = ContextCompat.getColor(context, R.color.text_color)
        for (option in radioOptions) {
            option.applyColors(mandatoryRedColor, emptyArray(), intArrayOf())
        }
    }

    fun setQuantityEditable(editable: Boolean) {
        quantityEditable = editable
        for (radio in radioOptions) {
            radio.quantityView.setControlsEnabled(editable)
        }
    }

    /**
     * The superclass state and value are saved under separate keys so that onRestoreInstanceState
     * can split them apart.
     */
    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // value is restored before the superclass state. The value setter checks the matching
            // option only if no option is checked at that point.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable<Parcelable>("view_state"))
        } else {
            // A state that is not a Bundle goes straight to the superclass.
            super.onRestoreInstanceState(state)
        }
    }

    override fun showError(errorMessage: String?) {
        // A caller's message wins first, then the minimum-quantity warning, then the generic error
        // text formatted with label.
        val errorLabel = if (errorMessage != null) {
            errorMessage
        } else if (radioOptions.any { option -> option.isOptionChecked() && option.quantityView.quantity == 0 }) {
            resources.getString(R.string.custom_field_min_quantity_warning)
        } else {
            resources.getString(R.string.custom_field_error, label)
        }

        binding.warningLabelView.label = errorLabel
        binding.warningLabelView.visibility = View.VISIBLE

        val mandatoryRedColor = ContextCompat.getColor(context, R.color.error_text)
        // The checked, disabled and unchecked states all map to the error color, so every option
        // turns red whatever its state.
        val state = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(mandatoryRedColor, mandatoryRedColor, mandatoryRedColor)
        for (option in radioOptions) {
            option.applyColors(mandatoryRedColor, state, colors)
        }
    }
}
