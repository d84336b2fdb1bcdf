/*
 * Provides a time form field whose input cannot be typed into and opens a time picker when a touch
 * is released. The picked hour and minute become a StringValue, and setting value re-renders that
 * string in the app's time format. Five property delegates built over the binding views back id,
 * label, mandatory, bold and enable state. Validation, error display and saved state go through
 * value. The picker only appears once fragmentManager is set, which the XML constructor does not
 * do.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import app.binding.TimeFieldBinding
import extensions.setDrawableRight
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.getAppComponent
import com.matter.uncommons.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate

@SuppressLint("ClickableViewAccessibility")
class TimeFormFieldView : LinearLayout, FormField {

    companion object {
        /**
         * These are the keys in the Bundle built by onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val STATE_KEY_VIEW = "view_state"
        private const val STATE_KEY_VALUE = "customfield_value"
    }

    private val binding: TimeFieldBinding

    /**
     * Each delegate is built from binding views inside the constructors, so the FormField
     * properties forward to them by hand instead of using `by`.
     */
    private val fieldIdDelegate: FieldIdDelegate
    private val labelDelegate: LabelHintDelegate
    private val mandatoryDelegate: MandatoryDelegate
    private val boldDelegate: BoldDelegate
    private val enableInputDelegate: EnableInputDelegate

    override var fieldId: String?
        get() = fieldIdDelegate.getValue(this, ::fieldId)
        set(value) = fieldIdDelegate.setValue(this, ::fieldId, value)
    override var label: CharSequence?
        get() = labelDelegate.getValue(this, ::label)
        set(value) = labelDelegate.setValue(this, ::label, value)
    override var isMandatory: Boolean
        get() = mandatoryDelegate.getValue(this, ::isMandatory)
        set(value) = mandatoryDelegate.setValue(this, ::isMandatory, value)
    override var isBold: Boolean
        get() = boldDelegate.getValue(this, ::isBold)
        set(value) = boldDelegate.setValue(this, ::isBold, value)
    var enableInput: Boolean
        get() = enableInputDelegate.getValue(this, ::enableInput)
        set(value) = enableInputDelegate.setValue(this, ::enableInput, value)

    /**
     * Turning the hint off only makes its color transparent; the hint text itself stays set.
     */
    var showHint: Boolean = true
        set(value) {
            field = value
            if (value) binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
            else if (!value)
                binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
        }

    /**
     * While this is null, touches still open nothing, but they are still consumed.
     */
    var fragmentManager: FragmentManager? = null
    private val timePickerCallback: TimePickerDialog.OnTimeSetListener
    /**
     * Each bound is parsed with Timer into an hour and minute limit for the picker; null leaves
     * that side unbounded.
     */
    var timeFrom: String? = null
    var timeTo: String? = null

    /**
     * This is the programmatic constructor; it takes the fragment manager the picker needs, but
     * reads no XML attributes.
     */
    constructor(context: Context?, fragmentManager: FragmentManager) : super(context) {
        binding = TimeFieldBinding.inflate(LayoutInflater.from(getContext()), this)

        orientation = VERTICAL
        binding.inputView.apply {
            // TYPE_NULL together with no focus keeps the keyboard away, so the text changes only
            // through the value setter.
            inputType = InputType.TYPE_NULL
            isFocusableInTouchMode = false
            isFocusable = false
            setDrawableRight(right = ContextCompat.getDrawable(this.context, R.drawable.ic_clock))
            compoundDrawablePadding = dpToPx(8f, this.context).toInt()
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this.context,
                        R.color.event_info_icon
                    )
                )
            )
            // The touch listener, not a click listener, opens the picker; see onInputTouch.
            setOnTouchListener { view, motionEvent -> onInputTouch(view, motionEvent) }
        }

        fieldIdDelegate = FieldIdDelegate(binding.inputView)
        labelDelegate =
            LabelHintDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_select)
        mandatoryDelegate = MandatoryDelegate(binding.labelView)
        boldDelegate = BoldDelegate(binding.labelView)
        enableInputDelegate = EnableInputDelegate(binding.inputView)
        timePickerCallback = TimePickerDialog.OnTimeSetListener { dialog, hourOfDay, minute, second ->
            onTimeSet(dialog, hourOfDay, minute, second)
        }

        this.fragmentManager = fragmentManager
    }

    /**
     * This is the XML constructor; it leaves fragmentManager null until the caller assigns it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = TimeFieldBinding.inflate(LayoutInflater.from(getContext()), this)

        orientation = VERTICAL
        binding.inputView.apply {
            inputType = InputType.TYPE_NULL
            isFocusableInTouchMode = false
            isFocusable = false
            setDrawableRight(right = ContextCompat.getDrawable(this.context, R.drawable.ic_clock))
            compoundDrawablePadding = dpToPx(8f, this.context).toInt()
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this.context,
                        R.color.event_info_icon
                    )
                )
            )
            setOnTouchListener { view, motionEvent -> onInputTouch(view, motionEvent) }
        }

        fieldIdDelegate = FieldIdDelegate(binding.inputView)
        labelDelegate =
            LabelHintDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_select)
        mandatoryDelegate = MandatoryDelegate(binding.labelView)
        boldDelegate = BoldDelegate(binding.labelView)
        enableInputDelegate = EnableInputDelegate(binding.inputView)
        timePickerCallback = TimePickerDialog.OnTimeSetListener { dialog, hourOfDay, minute, second ->
            onTimeSet(dialog, hourOfDay, minute, second)
        }
        // This must run after the delegates exist, because it sets label and isMandatory, which go
        // through them.
        attrs.readAttributes()
    }

    /**
     * Assigning value updates both the stored state and the text. A StringValue is parsed by Timer
     * and shown in the time format from settings, so the displayed text may differ from the stored
     * string. Any other value clears the input.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value

            if (value is FormFieldValue.StringValue) {

                val dateFormat = context.getAppComponent().getSettings().dateFormats
                val timer = Timer(value.data)
                timer.setFormat(DateTimeUtil.timeFormat(dateFormat))
                binding.inputView.setText(timer.toString(), TextView.BufferType.EDITABLE)

            } else {
                binding.inputView.text.clear()
            }
        }

    /**
     * Only ACTION_UP opens a dialog, so one tap shows one picker. It returns true to consume that
     * event and false for the others. The false passed to newInstance selects 12-hour mode.
     */
    private fun onInputTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            val timePickerDialog = TimePickerDialog.newInstance(timePickerCallback, false)
            timePickerDialog.accentColor = context.getAppComponent().getColors().accentColor

            timeFrom?.let {
                // The bound string is parsed twice, once for the hour and once for the minute.
                timePickerDialog.setMinTime(Timepoint(Timer(it).hour(), Timer(it).minute()))
            }
            timeTo?.let {
                timePickerDialog.setMaxTime(Timepoint(Timer(it).hour(), Timer(it).minute()))
            }
            // The dialog is shown with no tag; each tap creates a fresh instance.
            fragmentManager?.let { timePickerDialog.show(it, null) }
            return true
        }
        return false
    }

    /**
     * Reads styleable indexes 0 to 2 as label, mandatory and showHint. Missing booleans keep their
     * current values. recycle releases the TypedArray, so it must come after the last read.
     */
    private fun AttributeSet?.readAttributes() {
        val styles = context.obtainStyledAttributes(this, AccordionStyleables.TimeCustomFieldView)
        label = styles.getString(0)
        showHint = styles.getBoolean(2, showHint)
        isMandatory =
            styles.getBoolean(1, isMandatory)
        styles.recycle()
    }

    /**
     * Seconds and the dialog are ignored. Setting value renders the new time, and a completed pick
     * clears any shown error.
     */
    private fun onTimeSet(dialog: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        value = FormFieldValue.StringValue(DateTimeUtil.formatTimeWithLeadingZero(hourOfDay, minute))
        clearError()
    }

    override val isInvalid: Boolean get() {
        // Only a mandatory field with no value counts as invalid; an optional empty field passes.
        return isMandatory && !value.hasValue
    }

    /**
     * A null errorLabel falls back to the generic error string formatted with this field's label.
     */
    override fun showError(errorLabel: String?) {
        binding.warningLabelView.label =
            errorLabel ?: resources.getString(R.string.custom_field_error, label)
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
    }

    /**
     * Restores the normal background and text color that showError replaced, and hides the warning
     * label.
     */
    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
    }

    /**
     * The superclass state and value are nested in one Bundle, so value must be Parcelable or
     * bundleOf throws.
     */
    override fun onSaveInstanceState(): Bundle? =
        bundleOf(
            Pair(STATE_KEY_VIEW, super.onSaveInstanceState()),
            Pair(STATE_KEY_VALUE, value)
        )

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // A Bundle without the value key makes `!!` throw. Setting value re-renders the text
            // before the nested view state is restored.
            value = state.getParcelable(STATE_KEY_VALUE)!!
            super.onRestoreInstanceState(state.getParcelable(STATE_KEY_VIEW))
        } else {
            // Any non-Bundle state is passed straight to the superclass.
            super.onRestoreInstanceState(state)
        }
    }
}
