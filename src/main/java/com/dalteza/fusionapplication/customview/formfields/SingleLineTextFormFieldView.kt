/*
 * A single-line text form field: a vertical LinearLayout that inflates a label, an input and a
 * warning label. Typing trims the text, passes it to an optional listener, stores it as the field
 * value and clears any shown error. Label, mandatory flag, enabled state, field id and bold style
 * are delegated to helper objects bound to the inflated views. Validation reads only the stored
 * value, and the value is saved and restored in a Bundle together with the superclass state.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.matter.uncommons.R
import kotlin.properties.Delegates
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import app.binding.TimeFieldBinding
import textwatcher.TextWatcherAdapter

class SingleLineTextFormFieldView : LinearLayout, FormField {

    constructor(context: Context) : super(context)

    /**
     * The body runs after all property initializers and the init block, so binding and the
     * delegates already exist when readAttributes assigns label and isMandatory.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    private val binding = TimeFieldBinding.inflate(LayoutInflater.from(context), this)
    private var textChangeListener: TextChangeListener? = null

    init {
        orientation = VERTICAL

        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?,
                                       start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Trimming means "  ab " is stored as StringValue("ab"), while whitespace-only
                // input becomes EmptyValue; the listener gets the same trimmed string, which can
                // be empty.
                val text = s?.toString()?.trim()
                // The listener is called before value is reassigned, so a listener that reads
                // value still sees the previous value.
                textChangeListener?.onTextChanged(text)
                value = if (text.isNullOrBlank()) {
                   FormFieldValue.EmptyValue
                } else {
                   FormFieldValue.StringValue(text)
                }
                // Any edit hides an error shown by showError.
                clearError()
            }
        })
    }

    private val fieldIdDelegate = FieldIdDelegate(binding.inputView)
    private val labelDelegate = LabelHintDelegate(
        binding.labelView,
        binding.inputView,
        R.string.custom_field_hint_enter
    )
    private val mandatoryDelegate = MandatoryDelegate(binding.labelView)
    private val enableInputDelegate = EnableInputDelegate(binding.inputView)
    private val boldDelegate = BoldDelegate(binding.labelView)

    override var value: FormFieldValue = FormFieldValue.EmptyValue

    interface TextChangeListener {
        fun onTextChanged(text: String?)
    }

    fun getTextChangeListener(): TextChangeListener? {
        return textChangeListener
    }

    fun setTextChangeListener(listener: TextChangeListener?) {
        textChangeListener = listener
    }

    // Styleable indices: 0 = label, 1 = mandatory, 2 = show hint
    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs, AccordionStyleables.SingleLineTextCustomFieldView)
        label = typedArray.getString(0)

        // The show-hint attribute defaults to true; only an explicit false blanks the hint.
        if (!typedArray.getBoolean(2, true)) {
            hint = ""
        }

        // The current isMandatory is the default, so a missing attribute keeps the delegate's
        // value.
        isMandatory = typedArray.getBoolean(
            1,
            isMandatory)
        typedArray.recycle()
    }

    private var lengthFilter: InputFilter? = null

    /**
     * Only the length filter this property added earlier is removed, matched by identity, so other
     * filters such as AllCaps stay in place.
     */
    var maximumCharacters: Int by Delegates.observable(0) { _, _, newValue ->
        binding.inputView.filters = binding.inputView.filters.filter { it !== lengthFilter }
            .toTypedArray()
        lengthFilter = null
        // Zero or a negative value means no limit; for example, setting 10 and then 0 leaves no
        // length filter.
        if (newValue >= 1) {
            // Inside the observable callback the property already holds the new value, so this
            // equals newValue.
            val filter = InputFilter.LengthFilter(maximumCharacters)
            lengthFilter = filter
            binding.inputView.filters += filter
        }
    }

    fun setAllCaps(value: Boolean) {
        if (value) {
            // Each true call appends another AllCaps filter, while false removes every AllCaps
            // filter.
            binding.inputView.filters += InputFilter.AllCaps()
        } else {
            binding.inputView.filters = binding.inputView.filters.filter { it !is InputFilter.AllCaps }
                .toTypedArray()
        }
    }

    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    override fun showError(error: String?) {
        // With a null error, the message is built from custom_field_error, using label or, if that
        // is null, the label view's text.
        binding.warningLabelView.label = (
            error ?: resources.getString(
            R.string.custom_field_error, label ?: binding.labelView.text)
        )
        binding.warningLabelView.isVisible = true
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(
            ContextCompat.getColor(context, R.color.error_text))
    }

    override fun clearError() {
        binding.warningLabelView.isVisible = false
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(
            ContextCompat.getColor(context, R.color.text_color))
    }

    override val isInvalid: Boolean get() {
        // Depends only on the stored value, which the text watcher keeps in step with the input.
        return isMandatory && !value.hasValue
    }

    var text: String
        get() = binding.inputView.text.toString()
        set(text) {
            // Setting text fires the text watcher, so value, the listener and the error state
            // update as for typed input.
            binding.inputView.setText(text, TextView.BufferType.EDITABLE)
        }

    override var isMandatory: Boolean by mandatoryDelegate
    var enableInput: Boolean by enableInputDelegate
    override var fieldId: String? by fieldIdDelegate
    override var label: CharSequence? by labelDelegate
    override var isBold: Boolean by boldDelegate

    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value is restored before the superclass state; the cast fails if the bundle
            // holds no FormFieldValue under this key.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
