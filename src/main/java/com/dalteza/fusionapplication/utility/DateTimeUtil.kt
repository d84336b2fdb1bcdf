package com.dalteza.fusionapplication.utility

import android.content.Context
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.matter.uncommons.R
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Dates and times as the building shows them. The building's formats come in the server's letters
 * (YYYY, DD, A for AM/PM); the patterns below are those in Java's letters.
 */
object DateTimeUtil {
    private const val DEFAULT_DATE = "dd/MM/yyyy"
    private const val DEFAULT_TIME = "HH:mm"

    /** A server format written in Java's pattern letters. */
    private fun toJavaPattern(format: String?, fallback: String): String =
        format?.takeIf { it.isNotBlank() }
            ?.replace("YYYY", "yyyy")?.replace("YY", "yy")
            ?.replace("DD", "dd")?.replace("Do", "d")
            ?.replace('A', 'a')
            ?: fallback

    @JvmStatic
    fun getDatePattern(dateFormats: DateFormats?): String = toJavaPattern(dateFormats?.date, DEFAULT_DATE)

    @JvmStatic
    fun getTimePattern(dateFormats: DateFormats?): String = toJavaPattern(dateFormats?.time, DEFAULT_TIME)

    @JvmStatic
    fun getDateTimePattern(dateFormats: DateFormats?): String = getDatePattern(dateFormats) + " " + getTimePattern(dateFormats)

    @JvmStatic
    fun getDisplayDatePattern(dateFormats: DateFormats?): String = getDatePattern(dateFormats)

    @JvmStatic
    fun getDateFormat(dateFormats: DateFormats?): String = getDatePattern(dateFormats)

    @JvmStatic
    fun getTimeFormat(dateFormats: DateFormats?): String = getTimePattern(dateFormats)

    @JvmStatic
    fun timeFormat(dateFormats: DateFormats?): String = getTimePattern(dateFormats)

    /** The value read with one pattern and written with another; the value itself when it can't be read. */
    @JvmStatic
    fun convertDate(value: String?, inPattern: String, inLocale: Locale, outPattern: String, outLocale: Locale): String {
        val text = value ?: return ""
        val date = runCatching { SimpleDateFormat(inPattern, inLocale).parse(text) }.getOrNull() ?: return text
        return SimpleDateFormat(outPattern, outLocale).format(date)
    }

    @JvmStatic
    fun convertDateFormat(value: String?, inPattern: String, inLocale: Locale, outPattern: String, outLocale: Locale): String =
        convertDate(value, inPattern, inLocale, outPattern, outLocale)

    /** An "HH:mm" (or "HH:mm:ss") time in the building's time format. */
    @JvmStatic
    fun convertTime(value: String?, dateFormats: DateFormats?): String {
        val pattern = if ((value ?: "").count { it == ':' } >= 2) "HH:mm:ss" else "HH:mm"
        return convertDate(value, pattern, Locale.US, getTimePattern(dateFormats), Locale.getDefault())
    }

    @JvmStatic
    fun convertToShortDateAndTime(date: Date, dateFormats: DateFormats?): String =
        SimpleDateFormat(getDateTimePattern(dateFormats), Locale.getDefault()).format(date)

    /** The date as the server takes it: yyyy-MM-dd. */
    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    @JvmStatic
    fun dateToYearMonthDayDisplay(date: Date): String = formatDate(date)

    @JvmStatic
    fun format(date: LocalDate): String = date.format(DateTimeFormatter.ofPattern(DEFAULT_DATE))

    @JvmStatic
    fun format(date: org.threeten.bp.LocalDate): String = date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern(DEFAULT_DATE))

    /** The time as the server takes it: HH:mm. */
    @JvmStatic
    fun formatTime(hourOfDay: Int, minute: Int): String = String.format(Locale.US, "%02d:%02d", hourOfDay, minute)

    @JvmStatic
    fun formatTimeWithLeadingZero(hourOfDay: Int, minute: Int): String = formatTime(hourOfDay, minute)

    /** A number of minutes in days, hours and minutes, e.g. "1 day 2 hrs 5 mins"; the zero parts left out. */
    @JvmStatic
    fun formatDuration(context: Context?, minutes: Int): String {
        val res = context?.resources ?: return "$minutes"
        val days = minutes / (24 * 60)
        val hours = minutes % (24 * 60) / 60
        val mins = minutes % 60
        val parts = mutableListOf<String>()
        if (days > 0) parts += res.getQuantityString(R.plurals.duration_days, days, days)
        if (hours > 0) parts += res.getQuantityString(R.plurals.duration_hours, hours, hours)
        if (mins > 0 || parts.isEmpty()) parts += res.getQuantityString(R.plurals.duration_minutes, mins, mins)
        return parts.joinToString(" ")
    }

    @JvmStatic
    fun formatMinutes(context: Context?, minutes: Int, withDays: Boolean): String = formatDuration(context, minutes)

    @JvmStatic
    fun convertMinToDayHourMin(context: Context?, minutes: Int): String = formatDuration(context, minutes)
}
