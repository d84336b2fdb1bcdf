package com.dalteza.fusionapplication.feature.sharedspace.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel
import formatting.SpaceTextHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The space booking form: the day and start (picked in the space calendar, which the date line
 * opens through the callback), the length in whole blocks between the space's minimum and
 * maximum, and the number of attendees up to its seats.
 */
class SharedSpaceBookingFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val dateField = TextView(context).apply { hint = "Choose a date and time"; setPadding(0, 24, 0, 24) }
    private val durationField = Spinner(context)
    private val attendeesField = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "Attendees" }

    private var seatsCapacity = 0
    private var durations: List<Int> = emptyList()
    private var date: Date? = null
    private var startTime: Timer? = null
    private var callBackListener: Runnable? = null

    init {
        orientation = VERTICAL
        addView(dateField)
        addView(durationField)
        addView(attendeesField)
        dateField.setOnClickListener { callBackListener?.run() }
    }

    /** The lengths offered run from minimum to maximum in steps of one block. */
    fun setup(seatsCapacity: Int, blockInMinute: Int, minDuration: Int, maxDuration: Int, fragmentManager: FragmentManager?) {
        this.seatsCapacity = seatsCapacity
        val step = if (blockInMinute > 0) blockInMinute else 30
        val first = if (minDuration > 0) minDuration else step
        val last = if (maxDuration >= first) maxDuration else first
        durations = (first..last step step).toList()
        durationField.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, durations.map { SpaceTextHelper.formatMinutes(it) })
        durationField.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = Unit
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun setCallBackListener(listener: Runnable?) {
        callBackListener = listener
    }

    /** The day and start asked for (else the slot's), the nearest length offered, the seats when given. */
    fun applyFormInput(model: FormInputModel) {
        date = model.date
        startTime = model.requestedStartTime ?: model.startTime
        val wanted = (model.requestedDuration ?: model.duration)?.minutesOfDay()
        if (wanted != null && durations.isNotEmpty()) {
            durationField.setSelection(durations.indices.minByOrNull { Math.abs(durations[it] - wanted) } ?: 0)
        }
        if (model.capacity > 0) attendeesField.setText(model.capacity.toString())
        dateField.text = "${SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault()).format(model.date)}, $startTime"
        dateField.error = null
    }

    /** Valid when a day and start are chosen, a length is offered and the attendees are 1 to the seats; else the first field at fault. */
    fun validateForm(): Pair<Boolean, View> {
        if (date == null || startTime == null) {
            dateField.error = "Choose a date and time"
            return Pair(false, dateField)
        }
        if (durations.isEmpty()) return Pair(false, durationField)
        val attendees = attendeesField.text.toString().toIntOrNull()
        if (attendees == null || attendees < 1 || (seatsCapacity > 0 && attendees > seatsCapacity)) {
            attendeesField.error = "Enter 1 to $seatsCapacity attendees"
            return Pair(false, attendeesField)
        }
        return Pair(true, this)
    }

    /** The booking the form describes, or null when it is not valid. */
    fun getFormData(): BookSpaceRequest? {
        if (!validateForm().first) return null
        return BookSpaceRequest().apply {
            selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date!!)
            startTime = String.format(Locale.US, "%02d:%02d", this@SharedSpaceBookingFormView.startTime!!.hour(), this@SharedSpaceBookingFormView.startTime!!.minute())
            durationInMinutes = durations[durationField.selectedItemPosition.coerceAtLeast(0)]
            numberOfAttendees = attendeesField.text.toString().toInt()
        }
    }
}
