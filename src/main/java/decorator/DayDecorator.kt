package decorator

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

/** Marks one day of the space calendar with a dot in the colour of its availability. */
class DayDecorator(private val day: CalendarDay, private val color: Int) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay): Boolean = day == this.day

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(DOT_RADIUS, color))
    }

    private companion object {
        const val DOT_RADIUS = 5f
    }
}
