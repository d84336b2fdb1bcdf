/*
 * A date form field whose input view cannot be typed into or focused, so its text changes only
 * through code. Lifting a finger on the input either hands off to a caller-supplied click listener
 * or opens a DatePickerDialog, limited by selectableDays or by the notice settings. The picker's
 * callback builds a Calendar, notifies the DateSelectionListener, stores the date as a StringValue
 * and clears any error. The value setter turns that "yyyy-MM-dd" string into the configured
 * display pattern, so the stored value and the shown text differ in format. Label, id, mandatory
 * and bold state are forwarded to delegates that act on the binding's views.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import app.binding.TimeFieldBinding
import extensions.setDrawables
import java.util.Calendar
import java.util.Locale

/**
 * Form field that lets the user pick a date from a [DatePickerDialog].
 */
@SuppressLint("ClickableViewAccessibility")
class DateFormFieldView : LinearLayout, FormField {
    constructor(context: Context?, aset: AttributeSet?) : super(
        context, aset
    ) {
        // The constructor body runs after the class-body initializers and init block, so the
        // binding and delegates already exist when the attributes are applied.
        readAttributes(aset)
    }

    constructor(context: Context?, fragmentManager: FragmentManager) : super(
        context
    ) {
        // Only this constructor sets fragmentManager. With the XML constructor it must be assigned
        // later, or a touch opens no dialog.
        this.fragmentManager = fragmentManager
    }

    interface DateSelectionListener {
        /**
         * Called when user select a date from the [DatePickerDialog].
         */
        fun onDateSelected(date: Calendar)
    }


    /**
     * Declared before the init block because property initializers and init blocks run in source
     * order, and init uses the binding.
     */
    private val binding: TimeFieldBinding = TimeFieldBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        orientation = VERTICAL
        // TYPE_NULL together with the two non-focusable flags keeps the soft keyboard from
        // appearing.
        binding.inputView.inputType = EditorInfo.TYPE_NULL
        binding.inputView.isFocusableInTouchMode = false
        binding.inputView.isFocusable = false
        binding.inputView.setDrawables(
            end = ContextCompat.getDrawable(
                context, R.drawable.ic_calendar
            )
        )
        binding.inputView.compoundDrawablePadding = ViewUtils.dpToPx(
            8f, context
        ).toInt()

        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, R.color.event_info_icon
                )
            )
        )

        // Only ACTION_UP is consumed, so other touch events keep their default handling.
        binding.inputView.setOnTouchListener { v, motionEvent ->
            handleTouch(
                this, v, motionEvent
            )
        }
    }

    private val fieldIdDelegate: FieldIdDelegate = FieldIdDelegate(binding.inputView)
    private val labelDelegate: LabelHintDelegate = LabelHintDelegate(
        binding.labelView, binding.inputView, R.string.custom_field_hint_select
    )
    private val mandatoryDelegate: MandatoryDelegate = MandatoryDelegate(binding.labelView)
    private val boldDelegate: BoldDelegate = BoldDelegate(binding.labelView)

    override var fieldId: String? by fieldIdDelegate
    override var label: CharSequence? by labelDelegate
    override var isMandatory: Boolean by mandatoryDelegate
    override var isBold: Boolean by boldDelegate

    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value
            // Any other value, including EmptyValue, leaves the previously displayed text in
            // place. For example, "2024-03-05" shown with a pattern of dd/MM/yyyy would read
            // "05/03/2024".
            if (value is FormFieldValue.StringValue) {
                val dateFormats = ViewUtils.getAppConfig(context).getSettings().dateFormats
                binding.inputView.setText(
                    DateTimeUtil.convertDateFormat(
                        value.data, "yyyy-MM-dd", Locale.US,
                        DateTimeUtil.getDisplayDatePattern(dateFormats), Locale.getDefault()
                    ),
                    TextView.BufferType.EDITABLE
                )
            }
        }

    private val enableInputDelegate: EnableInputDelegate = EnableInputDelegate(binding.inputView)
    var enableInput by enableInputDelegate

    var showHint: Boolean = true
        set(show) {
            field = show

            // Hiding sets the hint colour to transparent; the hint text itself stays set.
            if (show) {
                binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
            } else {
                binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
            }
        }

    /**
     * When non-empty, these days replace the notice-based range entirely.
     */
    var selectableDays: Array<Calendar>? = null
    /**
     * minNotice and maxNotice are day offsets from now. A negative maxNotice means there is no
     * upper bound.
     */
    var minNotice: Int? = null
    var maxNotice: Int = -1
    var fragmentManager: FragmentManager? = null
    var listener: DateSelectionListener? = null

    private fun readAttributes(aset: AttributeSet?) {
        with(
            context.obtainStyledAttributes(aset, AccordionStyleables.DateCustomFieldView)
        ) {
            // Indices follow the styleable's order: 0 is label, 1 is mandatory and 2 is showHint.
            // Each boolean defaults to the property's current value.
            label = getString(0)
            showHint = getBoolean(2, showHint)
            isMandatory = getBoolean(1, isMandatory)
            // The typed array must be recycled after the last read.
            recycle()
        }
    }

    /**
     * Open date picker dialog when touch occurs.
     */
    private fun handleTouch(view: DateFormFieldView, v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            //If clickListener added and not null then perform the given action
            view.clickListener?.let {
                // The listener receives this field rather than the touched input view, and no
                // picker is built.
                it.onClick(this)
                return true
            }

            val datePicker = DatePickerDialog.newInstance(view.datePickerCallback)
            datePicker.setVersion(
                ViewUtils.getAppConfig(view.context)
                    .getThemeModel().datePickerStyle
            )
            //Without explicit selectable days, limit the range by the notice settings
            if (view.selectableDays.isNullOrEmpty()) {
                // A maximum below the minimum is dropped for good. For example, minNotice 3 with
                // maxNotice 1 gives 1 in 0 until 3, so maxNotice becomes -1 and only the minimum
                // of today+3 applies. minNotice 3 with maxNotice 5 keeps the range today+3 to
                // today+5.
                if (view.minNotice != null && view.maxNotice in 0 until view.minNotice!!) {
                    view.maxNotice = -1
                }
                if (view.maxNotice >= 0) {
                    // The bound keeps the current time of day, shifted by maxNotice days.
                    val calMax = Calendar.getInstance()
                    calMax.add(Calendar.DAY_OF_YEAR, view.maxNotice)
                    datePicker.setMaxDate(calMax)
                }
                if (view.minNotice != null) {
                    val calMin = Calendar.getInstance()
                    calMin.add(Calendar.DAY_OF_YEAR, view.minNotice!!)
                    datePicker.setMinDate(calMin)
                }
            } else {
                datePicker.setSelectableDays(view.selectableDays)
            }
            view.fragmentManager?.let {
                datePicker.show(
                    it, null
                )
            }
            // The event is consumed even when no fragmentManager is set and nothing was shown.
            return true
        }
        return false
    }

    /**
     * Read date object and set it to the field.
     */
    private fun onDatePicked(
        view: DateFormFieldView,
        dialog: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // The instance starts at the current time of day; only year, month and day are replaced.
        // monthOfYear goes straight into the zero-based Calendar.MONTH.
        val date = Calendar.getInstance()
        date.set(Calendar.YEAR, year)
        date.set(Calendar.MONTH, monthOfYear)
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // The listener runs before value is updated, so the field still shows the previous date
        // during the callback.
        view.listener?.onDateSelected(date)

        // The setter parses this string with the "yyyy-MM-dd" pattern before displaying it.
        view.value = FormFieldValue.StringValue(DateTimeUtil.dateToYearMonthDayDisplay(date.time))
        view.clearError()
    }

    /**
     * handleTouch passes this callback to each new dialog it creates.
     */
    private val datePickerCallback = DatePickerDialog.OnDateSetListener {
            dialog, year, monthOfYear, dayOfMonth ->
        onDatePicked(this, dialog, year, monthOfYear, dayOfMonth)
    }

    private var clickListener: View.OnClickListener? = null
    /**
     * The listener is only stored, not registered with View. It is therefore invoked solely from
     * handleTouch on ACTION_UP over the input view.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    /**
     * The keys must match those read in onRestoreInstanceState. bundleOf stores the value as a
     * Parcelable.
     */
    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Assigning through the setter re-renders the saved date in the input view.
            value = state.getParcelable<FormFieldValue>(
                "customfield_value",
            ) as FormFieldValue
            val viewState = state.getParcelable<Parcelable>("view_state")
            // The superclass gets back only the state it produced, not the wrapping Bundle.
            super.onRestoreInstanceState(viewState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override val isInvalid: Boolean get() {
        // A non-mandatory field is never invalid, whatever its value.
        return isMandatory && !value.hasValue
    }

    override fun showError(message: String?) {
        // With no message, the default error text names the label, falling back to the label
        // view's current text.
        binding.warningLabelView.label = (
            message ?: resources.getString(
                R.string.custom_field_error, label ?: binding.labelView.text
            )
        )
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background = ContextCompat.getDrawable(
            context, R.drawable.bg_custom_field_error
        )
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
    }

    /**
     * This restores what showError changes. onDatePicked calls it after every pick.
     */
    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background = ContextCompat.getDrawable(
            context, R.drawable.bg_custom_field_input
        )
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
    }
}
