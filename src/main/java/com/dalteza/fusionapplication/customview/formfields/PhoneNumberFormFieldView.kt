package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.matter.uncommons.R
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import app.binding.TimeFieldBinding
import textwatcher.TextWatcherAdapter

/**
 * View representing text field which allows to enter phone number (digits and special characters)
 *
 * Properties:
 * - fieldId - read/write
 * - label - read/write
 * - hint - read/write
 * - value - read/write
 * - text - read/write
 * - enabled - read/write
 * - bold - read/write
 *
 * Functions:
 * - showError(errorMessage: String?) - shows the given error message under the field,
 * or detects a default one when none is given
 * - clearError() - hides the error message and restores the normal look of the field
 * - isInvalid() - tells whether the field lacks required data or holds no text
 */
class PhoneNumberFormFieldView : LinearLayout, FormField {

    constructor(context: Context) : super(context)

    /**
     * This body runs after binding and init, so readAttributes can set label and flags on views
     * that are already inflated.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    /**
     * Must stay above init because initializers run in textual order.
     */
    private val binding = TimeFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        binding.inputView.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val phoneNumber = s?.toString()?.trim()
                // Blank or whitespace-only text empties the value and keeps any warning.
                if (!phoneNumber.isNullOrBlank()) {
                    // Stored trimmed, so " 555 " becomes "555".
                    value = FormFieldValue.StringValue(phoneNumber)
                    clearError()
                } else {
                    value = FormFieldValue.EmptyValue
                }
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

    var text: String
        get() = binding.inputView.text.toString()
        set(value) {
            binding.inputView.setText(value, TextView.BufferType.EDITABLE)
        }

    override fun showError(errorMessage: String?) {
        // A blank message counts as missing. An empty field then gets the invalid-phone message,
        // and any other text gets the generic message with the label.
        binding.warningLabelView.label = errorMessage.takeIf { !it.isNullOrBlank() }
            ?: if (!hasText()) {
                resources.getString(R.string.custom_field_invalid_phone)
            } else {
                resources.getString(R.string.custom_field_error, label)
            }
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
        // True when the field is mandatory with no value, or when it is mandatory or holds a value
        // while its text is blank. An optional field left or made empty gives false.
        return (isMandatory || value.hasValue) && (isMandatory && !value.hasValue || !hasText())
    }

    override fun onSaveInstanceState(): Bundle {
        return bundleOf("view_state" to super.onSaveInstanceState(), "customfield_value" to value)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * The "" initializer skips the setter, so the input's hint only changes when hint is assigned.
     */
    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    private fun readAttributes(attrs: AttributeSet?) {
        // Index 0 is the label, 1 is mandatory, and 2 is show hint, which defaults to true.
        val typedArray = context.obtainStyledAttributes(attrs, AccordionStyleables.PhoneNumberCustomFieldView)

        label = typedArray.getString(0)
        val showHint = typedArray.getBoolean(2, true)
        if (!showHint) {
            hint = ""
        }
        // Defaults to the current isMandatory, so a missing attribute leaves it as it was.
        val mandatory = typedArray.getBoolean(1, isMandatory)
        isMandatory = mandatory

        // The TypedArray must be recycled once reading is done.
        typedArray.recycle()
    }

    private fun hasText(): Boolean {
        return binding.inputView.text.toString().isNotBlank()
    }
}
