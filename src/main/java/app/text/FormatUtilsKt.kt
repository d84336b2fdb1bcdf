/*
 * Formatting and helper extensions that turn raw values into display text and UI signals: dates,
 * money, percentages, colors, version checks and debounced calls. The functions keep no shared
 * state, and each call builds its own formatter. Parse failures are logged through Timber and
 * become null or false rather than being thrown.
 */
package app.text

import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.extensions.GuardedException
import com.matter.uncommons.R
import flags.Flag
import flags.OverrideFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.DateFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The default locale's AM/PM symbols are lower-cased when the time format reports lowercase and
 * upper-cased otherwise, including when there is no time format, so the formatter's a field prints
 * in that case.
 */
fun SimpleDateFormat.localizeAmPm(dateFormats: DateFormats) {
    val lowercaseAmPm = dateFormats.timeFormat()?.isLowercase() ?: false
    val dfs = DateFormatSymbols(Locale.getDefault())
    dfs.amPmStrings = dfs.amPmStrings
        .map { if (lowercaseAmPm) it.lowercase(Locale.getDefault()) else it.uppercase(Locale.getDefault()) }
        .toTypedArray()
    dateFormatSymbols = dfs
}

/**
 * Only alpha is scaled; red, green and blue stay as they are. Alpha 255 with factor 0.5 gives
 * 127.5, which rounds to 128.
 */
fun Int.withAlpha(factor: Float): Int =
    Color.argb((Color.alpha(this) * factor).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

/**
 * Only OverrideFlag entries count, and the first one decides; a list without one gives false.
 */
fun List<Flag>.firstFlagValue(): Boolean =
    filterIsInstance<OverrideFlag>().firstOrNull()?.isOverridden ?: false

fun BuildingDataModel.isSoftUpdateRequired(sharedPrefWrapper: AppPreferences): Boolean {
    // A version equal to the stored soft update value counts as already handled, and a missing
    // version means no update is required.
    if (sharedPrefWrapper.softUpdate == this.softUpdateVersion || this.softUpdateVersion.isNullOrBlank()) {
        return false
    }
    return try {
        // compare the API version with the soft update version part by part; the first differing part decides
        val latestVersionList = AppSettingsLauncher.getApiVersion().split(".").map { it.toInt() }
        val requiredVersionList = softUpdateVersion.split(".").map { it.toInt() }

        // zip stops at the shorter list, so when all shared parts are equal the result is false.
        // API 2.10 against required 2.9 returns false at the second part because 10 > 9.
        latestVersionList.zip(requiredVersionList).forEach { pair: Pair<Int, Int> ->
            if (pair.first > pair.second) return false
            if (pair.first < pair.second) return true
            // equal parts, continue with the next one
        }
        false
    } catch (e: NumberFormatException) {
        // a non-numeric version part can't be compared
        Timber.e(e)
        false
    }
}

fun String?.stripHtmlIndent(): String {
    // Null becomes empty. Tabs after a <p> line break are dropped, while a <li> line break and its
    // tabs become a single tab.
    return orEmpty().replace("<p>\n[\\t]*".toRegex(), "<p>\n")
        .replace("<li>\n[\\t]*".toRegex(), "<li>\t")
}

fun MutableLiveData<Unit>.triggerLiveData() {
    // setValue must run on the main thread.
    value = Unit
}

/**
 * Hands a tap to the active observers, then clears it (observers skip the null), so an observer
 * added later, a screen made again with the same view model, is not handed the tap again.
 */
fun <T> MutableLiveData<T?>.handOnce(tap: T?) {
    value = tap
    value = null
}

/**
 * Membership is checked first so a missing value gives null instead of indexOf's -1; with
 * duplicates, the first index is returned.
 */
fun <T> Collection<T>.indexOfOrNull(value: T): Int? {
    return if (value in this) {
        indexOf(value)
    } else {
        null
    }
}

fun <T> T.identity(): T = this

fun String.parseDate(inputPattern: String = "yyyy-MM-dd HH:mm:ss"): Date? {
    val formatter = SimpleDateFormat(inputPattern)
    return runCatching { formatter.parse(this@parseDate) }
        .onFailure { Timber.e(it) }
        .getOrNull()
}

fun Calendar.dayOfWeekIndex(): Int {
    val dayOfWeek = get(Calendar.DAY_OF_WEEK)
    // Calendar numbers days from SUNDAY = 1, so Sunday maps to 0 and Saturday to 6.
    return dayOfWeek - 1
}

fun formatWeekdayDate(_parsable: String?): String? {
    val _formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    val _output = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())
    // Input is always read as yyyy-MM-dd HH:mm in English. Null input returns null without
    // logging, bad input is logged, and the output uses the default locale's full weekday and
    // month names.
    return runCatching {
        _formatter.parse(_parsable ?: return@runCatching null)
    }
        .onFailure { Timber.e(it) }
        .getOrNull()
        ?.let(_output::format)
}

fun formatShortWeekdayDate(_parsable: String?): String? {
    val _formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    val _output = SimpleDateFormat("E, dd MMM", Locale.getDefault())
    // Same flow as formatWeekdayDate, but with short weekday and month names.
    return runCatching {
        _formatter.parse(_parsable ?: return@runCatching null)
    }
        .onFailure { Timber.e(it) }
        .getOrNull()
        ?.let(_output::format)
}

fun formatWeekdayMonthDate(_parsable: String?): String? {
    val _formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    val _output = SimpleDateFormat("E, dd MMMM", Locale.getDefault())
    // Same flow as formatWeekdayDate, with a short weekday and a full month name.
    return runCatching {
        _formatter.parse(_parsable ?: return@runCatching null)
    }
        .onFailure { Timber.e(it) }
        .getOrNull()
        ?.let(_output::format)
}

/**
 * It returns Nothing, so callers can place it after ?: and the code after it counts as
 * unreachable.
 */
fun fail(function: () -> Any): Nothing = throw GuardedException(function)

fun isNotBlankText(value: CharSequence?): Boolean = !value.isNullOrBlank()

fun isNotEmptyCollection(value: Collection<*>?): Boolean = !value.isNullOrEmpty()

fun Float.formatCurrency(currencySymbol: String, zeroFormattedValue: Boolean = false): String {
    return when {
        // The minus goes before the symbol: -3.5 with $ gives -$3.50. Zero gives an empty string
        // unless zeroFormattedValue is set, and %.2f uses the default locale's decimal separator.
        this < 0 -> {
            "-%s%.2f".format(currencySymbol, abs(this))
        }
        this == 0f -> {
            if (!zeroFormattedValue) "" else "%s%.2f".format(currencySymbol, this)
        }
        else -> {
            "%s%.2f".format(currencySymbol, this)
        }
    }
}

fun Float.formatSignedCurrency(currencySymbol: String, zeroFormattedValue: Boolean = false): String {
    return when {
        // The sign is followed by a space: 3.5 gives + $3.50 and -3.5 gives - $3.50, while a
        // formatted zero carries no sign.
        this < 0 -> {
            "- %s%.2f".format(currencySymbol, abs(this))
        }
        this == 0f -> {
            if (!zeroFormattedValue) "" else "%s%.2f".format(currencySymbol, this)
        }
        else -> {
            "+ %s%.2f".format(currencySymbol, this)
        }
    }
}

fun formatPercent(value: Double): String {
    // The value is divided by 100 because the percent format multiplies by 100 again, so 12.5
    // gives 12.5% in an English locale.
    return NumberFormat.getPercentInstance(Locale.getDefault())
        .apply { maximumFractionDigits = 2 }
        .format(value / 100f)
}

fun Calendar.clearTime() = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun <T> debounce(
    delayMillis: Long = 500L,
    coroutineScope: CoroutineScope = GlobalScope,
    function: ((T) -> Unit),
): ((T) -> Unit) {
    // This job is shared by every call of the returned lambda, and each call cancels the pending
    // one. With the default 500 ms delay, calls at 0 and 200 ms run only the second value, at 700
    // ms.
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = coroutineScope.launch {
            delay(delayMillis)
            // This launch belongs to the scope, not to job, so once the delay has passed a later
            // cancel no longer stops it.
            coroutineScope.launch(Dispatchers.Main) {
                function(value)
            }
        }
    }
}

@DrawableRes
fun ExternalLinksFieldsModel.linkIconRes(): Int {
    // Any other or missing link type falls back to the external link icon.
    return when (linkType) {
        "web" -> R.drawable.ic_information
        "email" -> R.drawable.ic_envelope
        "phone" -> R.drawable.ic_phone_landline
        else -> R.drawable.ic_link_external
    }
}

fun isSameTimeZone(value: String?): Boolean {
    // TimeZone.getTimeZone resolves unknown IDs to GMT, so an unknown value matches a building
    // whose zone also resolves to GMT.
    if (value.isNullOrBlank()) return false
    val buildingTimeZone = TimeZone.getTimeZone(
        ViewUtils.buildingSource(
            AppContextHolder.getInstance().appContext,
        ).currentBuilding()
            .buildingTimeZone,
    )
    val itemTimeZone = TimeZone.getTimeZone(value)
    return itemTimeZone == buildingTimeZone
}
