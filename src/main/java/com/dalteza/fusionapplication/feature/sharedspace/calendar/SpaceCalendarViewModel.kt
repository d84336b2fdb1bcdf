package com.dalteza.fusionapplication.feature.sharedspace.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.LabelColorPair
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.request.sharedspace.SpaceAvailabilityRequest
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceAvailabilityResponse
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel
import com.prolificinteractive.materialcalendarview.CalendarDay
import decorator.DayDecorator
import theme.ApiError

/**
 * The space calendar's data: a month's availability (one request a month, kept), the day
 * decorators that show how free each day is, and the selected day's free blocks.
 */
class SpaceCalendarViewModel : ViewModel() {
    @JvmField val loading = MutableLiveData<Boolean>()
    /** The day of the month with its free blocks. */
    @JvmField val availability = MutableLiveData<LabelColorPair<Int, List<SpaceAvailabilityItem>>>()
    /** Keyed by CalendarDay.toString(), as the screen compares them with the selected day. */
    @JvmField val dayDecorators = MutableLiveData<Map<String, DayDecorator>>()
    @JvmField val error = MutableLiveData<String>()

    private lateinit var repository: SharedSpaceRepository
    private lateinit var spaceId: String
    private var dateFormats: DateFormats? = null
    private val months = HashMap<String, SpaceAvailabilityResponse>()

    fun initialize(repository: SharedSpaceRepository, spaceId: String, dateFormats: DateFormats?) {
        this.repository = repository
        this.spaceId = spaceId
        this.dateFormats = dateFormats
    }

    /** month is 1-12. */
    fun loadMonth(year: Int, month: Int) {
        withMonth(year, month) { response -> dayDecorators.value = response.mapToDailyEventViewModels() }
    }

    fun loadDay(day: CalendarDay) {
        withMonth(day.year, day.month + 1) { response ->
            availability.value = LabelColorPair(day.day, response.days?.get(day.day)?.toAvailabilityItems(dateFormats).orEmpty())
        }
    }

    /** The booking form's input for a free block of the selected day: that day, the block's start and length. */
    fun buildFormInput(day: CalendarDay?, item: SpaceAvailabilityItem): FormInputModel? {
        day ?: return null
        val start = Timer(item.startTime)
        val length = Timer(item.endTime).minutesOfDay() - start.minutesOfDay()
        return FormInputModel(day.date, start, Timer(length), -1, start, Timer(length))
    }

    private fun withMonth(year: Int, month: Int, deliver: (SpaceAvailabilityResponse) -> Unit) {
        val key = "$year-$month"
        months[key]?.let { return deliver(it) }
        loading.value = true
        repository.getAvailability(SpaceAvailabilityRequest(spaceId, month, year), object : ResponseCallback<SpaceAvailabilityResponse> {
            override fun onSuccess(data: SpaceAvailabilityResponse?) {
                loading.value = false
                if (data == null) {
                    error.value = "Unexpected Calendar Error"
                    return
                }
                months[key] = data
                deliver(data)
            }

            override fun onError(errorResponse: ApiError) {
                loading.value = false
                error.value = errorResponse.message
            }
        })
    }

}
