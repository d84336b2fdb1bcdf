package app.text

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalteza.fusionapplication.customview.InfoLabelView
import extensions.setTextOrHide
import java.text.SimpleDateFormat
import java.util.Locale

/** The text, or the view gone when there is none. */
fun setTextOrGone(view: TextView, text: CharSequence?) = view.setTextOrHide(text)

fun TextView.setOptionalText(text: CharSequence?) = setTextOrGone(this, text)

/** The time as given; the view gone when there is none. */
fun TextView.setTime(time: String?) = setTextOrGone(this, time)

fun InfoLabelView.applyInfoText(text: CharSequence?) {
    label = text
    isVisible = !text.isNullOrBlank()
}

/** The fragment manager of the activity behind this context, if it is a FragmentActivity. */
fun Context.findFragmentManager(): FragmentManager? = when (this) {
    is FragmentActivity -> supportFragmentManager
    is ContextWrapper -> baseContext.findFragmentManager()
    else -> null
}

fun Context.startActivityForAction(action: String) = ActivityUtils.startActivitySafely(Intent(action), this)

fun Intent.startActivitySafely(context: Context) = ActivityUtils.startActivitySafely(this, context)

/** The argument under key; it is an error for it to be missing. */
fun Bundle.requireString(key: String): String =
    requireNotNull(getString(key)) { "Missing argument $key" }

/** A "yyyy-MM-dd..." date as dd/MM/yyyy; null when it can't be read. */
fun String?.dateFormatToddmmyyyy(): String? = this?.parseDate("yyyy-MM-dd")?.let {
    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it)
}

fun adapter.BaseAdapterItem<*>.isNfcWarning(): Boolean = this is nfc.NfcWarningItem

fun concatSpannable(first: android.text.SpannableString, second: android.text.SpannableString) = first.concatSpannable(second)
