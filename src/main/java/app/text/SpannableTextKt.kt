/*
 * Builds styled SpannableString copies of text, with a span over the whole text through applySpan
 * or over a start and length range. Most helpers copy their input, keeping its existing spans,
 * while applyBoldRange and underlineRange change and return the receiver itself. The concat
 * infixes join through TextUtils.concat so the spans of both parts survive.
 */
package app.text

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import java.util.Locale

fun SpannableString.applyBoldRange(start: Int, length: Int) = apply {
    // The span ends at start + length, which must not pass the text length or setSpan throws.
    // Start 7 and length 1 on "Total: 5" covers only the 5.
    setSpan(StyleSpan(Typeface.BOLD), start, start + length, 0)
}

fun bold(s: CharSequence): SpannableString {
    return s.applySpan(StyleSpan(Typeface.BOLD))
}

fun String.boldString(): SpannableString {
    return bold(this)
}

fun String.boldRangeOfString(start: Int, length: Int) = SpannableString(this).apply {
    setSpan(StyleSpan(Typeface.BOLD), start, start + length, 0)
}

fun colorSpannable(
    @ColorInt color: Int,
    s: SpannableString,
): SpannableString {
    // s is copied, so the string passed in gets no new span.
    return s.applySpan(ForegroundColorSpan(color))
}

fun colorText(@ColorInt color: Int, s: CharSequence): SpannableString {
    return s.applySpan(ForegroundColorSpan(color))
}

fun SpannableString.colorSpan(color: Int): SpannableString {
    return colorSpannable(color, this)
}

fun CharSequence.colorRange(
    @ColorInt color: Int,
    start: Int,
    length: Int,
): SpannableString {
    return SpannableString(this).apply {
        setSpan(
            ForegroundColorSpan(color),
            start,
            start + length,
            0,
        )
    }
}

fun String.colorString(color: Int): SpannableString {
    return colorText(color, this)
}

fun copySpannable(s: CharSequence): SpannableString {
    return SpannableString(s)
}

fun String.copyString(): SpannableString {
    return copySpannable(this)
}

infix fun SpannableString.concatSpannable(s: SpannableString): SpannableString {
    // TextUtils.concat keeps each part's spans, and the result is copied into a new
    // SpannableString.
    return SpannableString(TextUtils.concat(this, s))
}

infix fun SpannableString.concatString(s: String): SpannableString {
    return SpannableString(TextUtils.concat(this, s))
}

private fun CharSequence.applySpan(span: Any): SpannableString {
    // The span runs from index 0 up to length, covering the whole text.
    return SpannableString(this).apply {
        setSpan(
            span,
            0,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
}

/**
 * Because it is inline, the block only groups the spannable building and returns its result.
 */
inline fun string(func: () -> SpannableString): SpannableString {
    return func()
}

fun strikethrough(s: CharSequence): SpannableString {
    return s.applySpan(StrikethroughSpan())
}

fun CharSequence.strikethroughRange(start: Int, length: Int): SpannableString {
    return SpannableString(this).apply {
        setSpan(StrikethroughSpan(), start, start + length, 0)
    }
}

fun String.strikethroughString(): SpannableString {
    return strikethrough(this)
}

fun SpannableString.underlineRange(start: Int, length: Int): SpannableString {
    return apply {
        setSpan(UnderlineSpan(), start, start + length, 0)
    }
}

fun underline(s: CharSequence): SpannableString {
    return s.applySpan(UnderlineSpan())
}

fun String.underlineString(): SpannableString {
    return applySpan(UnderlineSpan())
}

fun String.toTitleCase(): String {
    // The whole string is lower-cased first, then each word's first letter is title-cased in the
    // default locale. Splitting on single spaces keeps runs of spaces, so "hELLO  wORLD" gives
    // "Hello  World".
    return lowercase(Locale.ROOT).split(' ').joinToString(" ") { word ->
        word.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }
}
