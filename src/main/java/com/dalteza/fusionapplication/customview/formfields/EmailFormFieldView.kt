/*
 * Single-line email input in a vertical LinearLayout that implements FormField. Typing updates
 * `value`, and callers read `isInvalid`, then call showError or clearError to show the result.
 * Label, mandatory marker, bold and enabled state are passed through delegates to the bound label
 * and input views. Validation matches the trimmed input text against Android's email pattern,
 * apart from `value`. Saved instance state holds only `value`, next to the superclass state.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.matter.uncommons.R
import app.binding.TimeFieldBinding
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import textwatcher.TextWatcherAdapter

class EmailFormFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    FormField {

    private val binding: TimeFieldBinding =
        TimeFieldBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts as EmptyValue and is replaced by the text listener on each edit; nothing here copies
     * it back into the input text.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue

    /**
     * The backing field keeps the last assigned string, and the setter pushes it to the input
     * view's hint.
     */
    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    override var fieldId: String? by FieldIdDelegate(binding.inputView)

    override var label: CharSequence? by LabelHintDelegate(
        labelView = binding.labelView,
        inputView = binding.inputView,
        hintResId = R.string.custom_field_hint_enter
    )

    override var isMandatory: Boolean by MandatoryDelegate(binding.labelView)

    override var isBold: Boolean by BoldDelegate(binding.labelView)

    var enableInput: Boolean by EnableInputDelegate(binding.inputView)

    /**
     * Setting this calls setText, which fires the text listener, so `value` follows the new text.
     */
    var text: String
        get() = binding.inputView.text.toString()
        set(value) {
            binding.inputView.setText(value, TextView.BufferType.EDITABLE)
        }

    init {
        orientation = VERTICAL
        binding.inputView.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(charSequence, start, before, count)
                    charSequence?.toString()?.trim()?.apply {
                        if (isNotBlank()) {
                            value = FormFieldValue.StringValue(this)
                            clearError()
                        } else {
                            value = FormFieldValue.EmptyValue
                        }
                    }
                }
            })
        }
        // attrs is null when the view is built from code, and then no styled attributes are
        // applied.
        attrs?.applyAttributes()
    }

    private fun AttributeSet.applyAttributes() {
        val styledAttributes =
            context.obtainStyledAttributes(this, R.styleable.EmailCustomFieldView)
        // A missing string at index 0 gives a null label. The boolean at index 2 defaults to true,
        // so the hint is overwritten only when that attribute is false.
        label = styledAttributes.getString(0)
        if (!styledAttributes.getBoolean(2, true)) {
            hint = ""
        }
        // The default is the current isMandatory, so an absent attribute leaves it unchanged.
        isMandatory =
            styledAttributes.getBoolean(1, isMandatory)

        // Recycling must come after the last read from the TypedArray.
        styledAttributes.recycle()
    }

    private fun isEmailValid(): Boolean {
        // Matches the trimmed input text, and matches() requires the
        // whole text to fit the pattern.
        return Patterns.EMAIL_ADDRESS.matcher(binding.inputView.text.toString().trim()).matches()
    }

    // An optional field left empty is valid; otherwise it needs a value and a well-formed address.
    override val isInvalid: Boolean
        get() {
            if (isMandatory || value.hasValue) {
                return (isMandatory && !value.hasValue) || !isEmailValid()
            }
            return false
        }

    override fun showError(warning: String?) {
        binding.warningLabelView.apply {
            // A non-blank warning is shown as given. Otherwise the message depends on the current
            // input: the invalid-email text if the pattern fails, else the generic error formatted
            // with this field's label.
            label = if (warning.isNullOrBlank()) {
                if (!isEmailValid()) {
                    resources.getString(R.string.custom_field_invalid_email)
                } else {
                    resources.getString(
                        R.string.custom_field_error,
                        this@EmailFormFieldView.label
                    )
                }
            } else {
                warning
            }
            visibility = View.VISIBLE
        }
        // clearError restores the normal drawable and text color set here, so both methods must
        // change the same two properties.
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.error_text
            )
        )
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
    }

    override fun onSaveInstanceState(): Bundle {
        // These keys must match the ones read in onRestoreInstanceState.
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is unpacked, and `value` is set before the superclass state. Any other
        // state goes to the superclass unchanged.
        if (state is Bundle) {
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
