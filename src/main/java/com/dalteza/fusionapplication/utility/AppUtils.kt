package com.dalteza.fusionapplication.utility

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.TouchDelegate
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.dalteza.fusionapplication.common.base.SessionManager
import com.matter.uncommons.R
import theme.ThemeModel

/** The app's session (user, building, menu, theme); every name below reaches the same one. */
fun getCbreConfig(context: Context): SessionManager = ViewUtils.getCbreConfig(context)

fun Fragment.getCbreConfig(): SessionManager = ViewUtils.getCbreConfig(requireContext())

fun getAppConfig(context: Context): SessionManager = ViewUtils.getCbreConfig(context)

fun getAppComponent(context: Context): SessionManager = ViewUtils.getCbreConfig(context)

@JvmName("getAppComponentOf")
fun Context.getAppComponent(): SessionManager = ViewUtils.getCbreConfig(this)

fun Context.appComponent(): SessionManager = ViewUtils.getCbreConfig(this)

fun dpToPx(dp: Float, context: Context): Float = ViewUtils.dpToPx(dp, context)

@JvmName("dpToPxOf")
fun Float.dpToPx(context: Context): Float = ViewUtils.dpToPx(this, context)

fun showToast(context: Context, message: String) = ViewUtils.showToast(context, message, Toast.LENGTH_SHORT)

/** Runs block while the context is usable. */
fun Context?.runOn(block: () -> Unit) = runOnContext(this, block)

fun Context?.runIfConnected(block: () -> Unit) = ViewUtils.runIfConnected(this, block)

fun Context?.executeWithInternetCheck(block: () -> Unit) = ViewUtils.runIfConnected(this, block)

/** Makes the child's touch area larger by extra pixels on each side, through its parent. */
fun expandTouchArea(parent: View, child: View, extra: Float) {
    parent.post {
        val rect = Rect()
        child.getHitRect(rect)
        rect.inset(-extra.toInt(), -extra.toInt())
        parent.touchDelegate = TouchDelegate(rect, child)
    }
}

@JvmName("expandTouchAreaOf")
fun View.expandTouchArea(child: View, extra: Float) = expandTouchArea(this, child, extra)

/** A badge: filled with this colour, ringed in the given colour. */
fun Int.applyBadgeStyle(badge: GradientDrawable, ringColor: Int, size: Float, ringWidth: Float) {
    badge.setColor(this)
    badge.setStroke(ringWidth.toInt(), ringColor)
    badge.setSize(size.toInt(), size.toInt())
}

/** The picture for a card brand (visa, mastercard, amex ...); a plain card for the others. */
fun cardBrandDrawable(brand: String?, context: Context): Drawable? = AppCompatResources.getDrawable(
    context,
    when (brand?.lowercase()) {
        "visa" -> R.drawable.ic_card_visa
        "mastercard" -> R.drawable.ic_card_mastercard
        "amex", "american express" -> R.drawable.ic_card_amex
        else -> R.drawable.ic_card_generic
    }
)

enum class FontWeight(val suffix: String) { REGULAR("regular"), SEMI_BOLD("semi_bold"), BOLD("bold") }

/** Typefaces of the theme's font, read from the app's assets (fonts/<family>_<weight>.ttf). */
object FontUtils {
    @JvmStatic
    fun loadTypeface(context: Context, family: String?, weight: String?): Typeface? {
        family ?: return null
        return runCatching { Typeface.createFromAsset(context.assets, "fonts/${family}_$weight.ttf") }.getOrNull()
    }

    @JvmStatic
    fun getTypeface(context: Context, family: String?, weight: FontWeight): Typeface =
        loadTypeface(context, family, weight.suffix)
            ?: Typeface.create(Typeface.DEFAULT, if (weight == FontWeight.REGULAR) Typeface.NORMAL else Typeface.BOLD)

    /** The menu icon drawn from the theme's icon font; none ships with the app, so the icon's own picture stays. */
    @JvmStatic
    fun getIconDrawable(iconFont: String?): Drawable? = null
}

object ThemeUtils {
    @JvmStatic
    fun getFontFamily(context: Context, theme: ThemeModel?): String? = theme?.fontName
}
