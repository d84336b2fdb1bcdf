package app.openinghours

import android.content.Context
import app.text.localizeAmPm
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * When a closed vendor opens next, from its opening times keyed by day name ("monday" ...):
 * the day and the opening time in the building's time format, e.g. "Monday 7:00 am".
 */
object OpeningTimeFormatter {

    fun format(context: Context, openingTimes: Map<String, OpenCloseTime>, dateFormats: DateFormats?): String {
        val byDay = openingTimes.mapKeys { it.key.lowercase(Locale.US) }
        val dayName = SimpleDateFormat("EEEE", Locale.US)
        val shownDay = SimpleDateFormat("EEEE", context.resources.configuration.locales[0])
        val now = Calendar.getInstance()
        val nowTime = SimpleDateFormat("HH:mm", Locale.US).format(now.time)
        // Today counts while its opening time is still ahead; otherwise the next open day of the week.
        for (offset in 0..7) {
            val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, offset) }
            val open = byDay[dayName.format(day.time).lowercase(Locale.US)]?.open ?: continue
            if (offset == 0 && open <= nowTime) continue
            return "${shownDay.format(day.time)} ${formatTime(open, dateFormats)}"
        }
        return ""
    }

    private fun formatTime(time: String, dateFormats: DateFormats?): String {
        val pattern = dateFormats?.time?.replace('A', 'a') ?: return time
        val parsed = SimpleDateFormat("HH:mm", Locale.US).parse(time) ?: return time
        return SimpleDateFormat(pattern, Locale.getDefault()).apply { localizeAmPm(dateFormats) }.format(parsed)
    }
}
