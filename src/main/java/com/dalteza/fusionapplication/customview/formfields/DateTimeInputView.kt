/*
 * A form field that collects a date and then a time through two dialogs and stores them together
 * as one string value. Releasing a touch on the read-only input opens the date dialog, whose
 * selectable range comes from selectableDays or from the day and minute notice settings. Picking a
 * date saves it in selectedDate and opens the time dialog, bounded by timeFrom, timeTo and, for
 * today, the notice period. Picking a time builds the value, redraws the text and notifies the
 * listener. Neither dialog appears unless fragmentManager is set.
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
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.appComponent
import com.dalteza.fusionapplication.utility.dpToPx
import com.matter.uncommons.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import app.binding.TimeFieldBinding
import extensions.setDrawables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class DateTimeInputView : LinearLayout, FormField {
    var listener: OnDateTimeChangeListener? = null
    var selectableDays: Array<Calendar>? = null
    /**
     * Days from today for the latest pickable date; only values of 0 or more set a maximum, so -1
     * means no upper limit.
     */
    var maxDateNotice = -1
    /**
     * Days from today for the earliest pickable date. When it is null or below 1, the minute
     * notice check in showDatePicker may also set the earliest date.
     */
    var minDateNotice: Int? = null
    var timeFrom: String? = null
    var timeTo: String? = null
    /**
     * Minutes of lead time before now. It can move the earliest date to tomorrow and raises the
     * earliest time on today's date.
     */
    var noticePeriodMinutes: Int? = null
    /**
     * While this is null, showDatePicker and showTimePicker build their dialogs but never show
     * them.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Hiding the hint only makes its colour transparent, so the hint text itself stays set on the
     * input.
     */
    var showHint: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
            } else {
                binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
            }
        }

    override fun clearError() {
        with(binding) {
            warningLabelView.visibility = GONE
            inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
            inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
        }
    }

    /**
     * A StringValue must contain a space, with a yyyy-MM-dd date before it and a time after it.
     * Without a space, split(" ")[1] throws. The text is shown as "time, date" in the configured
     * formats, and any other value clears the text.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value
            when (value) {
                is FormFieldValue.StringValue -> {
                    val dateFormats = context.appComponent().config.dateFormats
                    val timer = Timer(value.data.split(" ")[1])
                    timer.format = DateTimeUtil.getTimeFormat(dateFormats)
                    val time = timer.toString()
                    val date = DateTimeUtil.convertDate(
                        value.data.split(" ")[0],
                        "yyyy-MM-dd",
                        Locale.US,
                        DateTimeUtil.getDateFormat(dateFormats),
                        Locale.getDefault()
                    )
                    binding.inputView.setText("$time, $date", TextView.BufferType.EDITABLE)
                }
                else -> binding.inputView.text.clear()
            }
        }
    /**
     * The date callback writes this and the time callback reads it. It starts as the current
     * moment.
     */
    private var selectedDate: Date = Date()

    /**
     * Inflating with this view as parent adds the layout. It is declared before init and the
     * delegates because Kotlin runs initializers in order and all of them use binding.
     */
    private val binding: TimeFieldBinding = TimeFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = LinearLayout.VERTICAL

        with(binding) {
            // No input type and no focus keep the keyboard away, so the text changes only through
            // the dialogs.
            inputView.inputType = InputType.TYPE_NULL
            inputView.isFocusableInTouchMode = false
            inputView.isFocusable = false
            inputView.setDrawables(end = ContextCompat.getDrawable(context, R.drawable.ic_calendar))
            inputView.compoundDrawablePadding = dpToPx(8F, context).toInt()
            TextViewCompat.setCompoundDrawableTintList(
                inputView,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_info_icon))
            )

            inputView.setOnTouchListener { _, event ->
                handleTouch(event)
            }
        }
    }

    /**
     * Each delegate works on one of the inflated views and backs one of the overridden properties
     * below.
     */
    private val fieldIdDelegate: FieldIdDelegate = FieldIdDelegate(binding.inputView)
    private val labelDelegate: LabelHintDelegate = LabelHintDelegate(
        labelView = binding.labelView,
        inputView = binding.inputView,
        hintResId = R.string.custom_field_hint_select
    )
    private val mandatoryDelegate: MandatoryDelegate = MandatoryDelegate(binding.labelView)
    private val boldDelegate: BoldDelegate = BoldDelegate(binding.labelView)
    private val enableInputDelegate: EnableInputDelegate = EnableInputDelegate(binding.inputView)

    /**
     * The picker's month is zero-based, the same as Calendar.MONTH. Hour and minute stay at the
     * current time because only the date fields are set. onDateSelected fires even if the time
     * dialog is later dismissed, and in that case value is not changed.
     */
    private val datePickerCallback: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            listener?.onDateSelected(calendar)
            selectedDate = calendar.time
            showTimePicker()
        }
    /**
     * Seconds are ignored. Assigning value runs its setter, which redraws the text, and the cast
     * holds because a StringValue was just assigned.
     */
    private val timePickerCallback: TimePickerDialog.OnTimeSetListener =
        TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, second ->
            value = FormFieldValue.StringValue(
                DateTimeUtil.formatDate(selectedDate) + " " + DateTimeUtil.formatTime(hourOfDay, minute)
            )
            listener?.onDateTimeSelected((value as FormFieldValue.StringValue).data)
            clearError()
        }

    override var fieldId: String? by fieldIdDelegate
    override var label: CharSequence? by labelDelegate
    override var isMandatory: Boolean by mandatoryDelegate
    override var isBold: Boolean by boldDelegate

    var enableInput: Boolean by enableInputDelegate

    /**
     * Inflation constructor. fragmentManager stays null here, so it must be set before a tap can
     * show a dialog.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context?, fragmentManager: FragmentManager) : super(context) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Only ACTION_UP opens the dialog and consumes the event. Other actions return false and are
     * passed on.
     */
    private fun handleTouch(event: MotionEvent): Boolean =
        if (event.action == MotionEvent.ACTION_UP) {
            showDatePicker()

            true
        } else {
            false
        }

    private fun applyAttributes(attrs: AttributeSet?) {
        // Indices 0, 1 and 2 follow the attribute order of the DateTimeInputView styleable. The
        // current values serve as defaults.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateTimeInputView)
        label = typedArray.getString(0)
        showHint = typedArray.getBoolean(2, showHint)
        isMandatory = typedArray.getBoolean(1, isMandatory)
        typedArray.recycle()
    }

    private fun showDatePicker() {
        val calendar = DatePickerDialog.newInstance(datePickerCallback)
        calendar.accentColor = context.appComponent().getTheme().accentColor
        // A non-empty selectableDays list replaces the min and max notice limits entirely.
        if (selectableDays.isNullOrEmpty()) {
            // A maximum below the minimum is cleared on the field itself. For example, min 3 and
            // max 1 set maxDateNotice to -1, which leaves no upper limit on this and later
            // openings.
            minDateNotice?.let { minDateNotice ->
                maxDateNotice.takeIf { it >= 0 && it < minDateNotice }?.let { maxDateNotice = -1 }
            }
            minDateNotice?.let { days ->
                val minDate = Calendar.getInstance()
                minDate.add(Calendar.DAY_OF_YEAR, days)
                calendar.minDate = minDate
            }

            if (maxDateNotice >= 0) {
                val maxDate = Calendar.getInstance()
                maxDate.add(Calendar.DAY_OF_YEAR, maxDateNotice)
                calendar.maxDate = maxDate
            }
        } else {
            calendar.setSelectableDays(selectableDays)
        }

        // Local copies let the mutable properties smart-cast to non-null in the check below.
        val timeTo = timeTo
        val noticePeriodMinutes = noticePeriodMinutes
        val minDateNotice = minDateNotice

        // This check runs whether or not selectableDays was applied, and it replaces any minDate
        // set above. For example, with timeTo 18:00 (1080 minutes), the time now 16:30 (990) and a
        // notice of 120, 990 + 120 = 1110 is more than 1080, so the earliest date becomes
        // tomorrow.
        if (noticePeriodMinutes != null && timeTo != null && (minDateNotice == null || minDateNotice < 1)) {
            val currentDate = Calendar.getInstance()
            val currentTimer = Timer(String.format("%02d:%02d", currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE)))
            val endTimer = Timer(timeTo)
            // Today is not selectable when the notice period runs past the end of the allowed time range
            if (noticePeriodMinutes + currentTimer.minutesOfDay() > endTimer.minutesOfDay()) {
                Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_YEAR, 1)
                    calendar.minDate = this
                }
            } else {
                calendar.minDate = currentDate
            }
        }

        fragmentManager?.let {
            calendar.show(it, null)
        }
    }

    private fun showTimePicker() {
        // The false argument selects 12-hour mode in this picker library.
        val calendar = TimePickerDialog.newInstance(timePickerCallback, false)
        calendar.accentColor = context.appComponent().getTheme().accentColor

        // The minimum and maximum times come from timeFrom and timeTo when they are set. The
        // notice check below may raise the minimum.
        timeFrom?.let {
            val hour = Timer(it).hour()
            val minute = Timer(it).minute()
            calendar.setMinTime(Timepoint(hour, minute))
        }

        timeTo?.let {
            val hour = Timer(it).hour()
            val minute = Timer(it).minute()
            calendar.setMaxTime(Timepoint(hour, minute))
        }

        // Today is matched by comparing year and day of year. Any other selected date keeps only
        // the timeFrom minimum.
        noticePeriodMinutes?.let { minutes ->
            val current = Calendar.getInstance()
            val selected = Calendar.getInstance().apply { time = selectedDate }
            // On the current day the earliest time is pushed forward by the notice period
            if (current.get(Calendar.YEAR) == selected.get(Calendar.YEAR) &&
                current.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR)) {
                val currentTimer = Timer(String.format("%02d:%02d", current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE)))
                val dayStartTimer = timeFrom?.let { Timer(it) }

                // The notice raises the minimum only when timeFrom is set and now plus the notice
                // is past it. For example, with timeFrom 09:00 (540), now 10:15 (615) and a notice
                // of 30, 645 > 540, so the earliest time becomes 10:45.
                if (dayStartTimer != null && currentTimer.minutesOfDay() + minutes > dayStartTimer.minutesOfDay()) {
                    val timer = currentTimer.plusMinutes(minutes)
                    val hour = timer.hour()
                    val minute = timer.minute()
                    calendar.setMinTime(Timepoint(hour, minute))
                }
            }
        }

        fragmentManager?.let {
            calendar.show(it, null)
        }
    }

    override fun showError(message: String?) {
        // A null message falls back to the generic error string formatted with the label.
        binding.warningLabelView.label = (message ?: resources.getString(R.string.custom_field_error, label))
        with(binding) {
            warningLabelView.visibility = View.VISIBLE
            inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
            inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
        }
    }

    /**
     * Only mandatory fields can be invalid, and they are invalid when value reports no data.
     */
    override val isInvalid: Boolean get() = isMandatory && !value.hasValue

    /**
     * The superclass state and the value are saved under separate keys so that
     * onRestoreInstanceState can split them again.
     */
    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Assigning value runs its setter, which rebuilds the displayed text from the saved
            // string.
            this.value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer can override just the one it
     * needs.
     */
    interface OnDateTimeChangeListener {
        fun onDateSelected(calendar: Calendar) {}
        fun onDateTimeSelected(dateTime: String) {}
    }
}
