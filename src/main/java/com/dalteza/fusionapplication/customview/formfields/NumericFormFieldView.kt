/*
 * A numeric input field that turns the typed digits into a form value and can enforce an upper
 * limit. A text watcher added at construction parses each change into a number or an empty value
 * and clears any warning. Setting max rewrites the label and swaps in a second watcher, which runs
 * after the first and may show the warning again. showError and clearError switch the warning
 * label, background and text colour together. The current value is saved in a Bundle alongside the
 * superclass state and read back from it.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import java.math.BigInteger
import com.matter.uncommons.R
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import app.binding.TimeFieldBinding
import textwatcher.TextWatcherAdapter

/**
 * View representing text field which allows to enter only numeric value
 *
 * Properties:
 * - fieldId - read/write
 * - label - read/write
 * - value - read/write
 * - text - read/write
 * - enabled - read/write
 * - bold - read/write
 *
 * Functions:
 * - showError(errorMessage: String?) - shows the given error message under the field,
 * or a default one when none is given
 * - clearError() - hides the error message and restores the normal look of the field
 * - isInvalid() - tells whether a mandatory field has no value
 */
class NumericFormFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), FormField {

    /**
     * Passing this as the parent attaches the inflated children to this layout. The property must
     * come before init, because initializers run in order and init uses binding.
     */
    private val binding = TimeFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        binding.inputView.inputType = InputType.TYPE_CLASS_NUMBER
        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Text that is empty, or has too many digits for an Int, gives null and so an
                // empty value; for example, "3000000000" becomes EmptyValue.
                val number = s?.toString()?.toIntOrNull()
                value = if (number != null) {
                    FormFieldValue.NumberValue(number)
                } else {
                    FormFieldValue.EmptyValue
                }
                // Clearing here runs before the max watcher's afterTextChanged, so an entry over
                // the limit still ends up showing the max warning.
                clearError()
            }
        })
    }

    override var fieldId: String? by FieldIdDelegate(binding.inputView)

    override var value: FormFieldValue = FormFieldValue.EmptyValue

    override var label: CharSequence? by LabelHintDelegate(
        binding.labelView, binding.inputView, hintResId = R.string.custom_field_hint_enter
    )

    override var isMandatory: Boolean by MandatoryDelegate(binding.labelView)

    var enableInput: Boolean by EnableInputDelegate(binding.inputView)

    override var isBold: Boolean by BoldDelegate(binding.labelView)

    private var maxWatcher: TextWatcherAdapter? = null

    // Shows the maximum in the label and checks every entry against it
    var max: Int = 0
        set(newValue) {
        field = newValue
        // The label is replaced by the formatted text, so a later change to label does not bring
        // back this max text.
        binding.labelView.text = resources.getString(R.string.custom_field_max, label, newValue)
        if (isMandatory) {
            // Setting true again runs the delegate's setter once more against the rewritten label
            // text.
            isMandatory = true
        }
        // Dropping the old watcher keeps only one limit check; without this, each earlier max
        // would still report errors.
        maxWatcher?.let { binding.inputView.removeTextChangedListener(it) }
        maxWatcher = object: TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                        // BigInteger lets entries too long for an Int still be compared, and text
                        // that cannot be parsed counts as zero. With max 100, "150" shows the
                        // warning and "100" clears it.
                        val entered = s.toString().toBigIntegerOrNull() ?: BigInteger.ZERO
                        if (newValue.toBigInteger() < entered) {
                            showError(resources.getString(R.string.custom_field_max_number))
                        } else {
                            clearError()
                        }
                }
            }
        // The text already in the field is not checked until it next changes.
        binding.inputView.addTextChangedListener(maxWatcher)
    }

    var text: String
        get() = binding.inputView.text.toString()
        set(value) {
            binding.inputView.setText(value, TextView.BufferType.EDITABLE)
        }

    override fun showError(errorMessage: String?) {
        // With no message given, the default text is formatted with the current label.
        binding.warningLabelView.label = errorMessage ?: resources.getString(R.string.custom_field_error, label)
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(
            ContextCompat.getColor(context, R.color.text_color)
        )
    }

    override val isInvalid: Boolean get() {
        // Only a mandatory field can be invalid, and only while its value is empty.
        return isMandatory && !value.hasValue
    }

    override fun onSaveInstanceState(): Bundle {
        return bundleOf("view_state" to super.onSaveInstanceState(), "customfield_value" to value)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value is restored from the key written in onSaveInstanceState, and the nested
            // superclass state is passed on separately.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
