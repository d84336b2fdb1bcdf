/*
 * Draws a padded strip with one TextView inside it. The text comes from the layout's android:text
 * at inflation and can be changed later through text. setTipBarStyle colours the bar for the
 * chosen variant.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.matter.uncommons.R

/** A one-line banner over a screen's content with a hint (its android:text), styled by variant. */
class TipBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    object Style {
        enum class TipBarVariant { TIP }
    }

    /**
     * This is the bar's only child view, and text reads and writes it directly.
     */
    private val textView = TextView(context)

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    /**
     * The same list_space dimension pads all four sides.
     */
    init {
        val padding = resources.getDimensionPixelSize(R.dimen.list_space)
        setPadding(padding, padding, padding, padding)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Only android:text is requested, so index 0 of the returned array is that attribute; the
        // array is recycled once it has been read.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        text = array.getText(0)
        array.recycle()
    }

    /**
     * init never calls this, so the bar keeps its default colours until a variant is applied.
     */
    fun setTipBarStyle(variant: Style.TipBarVariant) {
        when (variant) {
            Style.TipBarVariant.TIP -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.info_background))
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
            }
        }
    }
}
