package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.matter.uncommons.R

/** A one-line hint banner above a screen's content; its variant sets its colours. */
class TipBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    object Style {
        enum class TipBarVariant(val backgroundColor: Int, val textColor: Int) {
            TIP(R.color.tip_bar_tip_background, R.color.tip_bar_tip_text),
        }
    }

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.tip_bar_padding)
        setPadding(padding, padding, padding, padding)
        setTipBarStyle(Style.TipBarVariant.TIP)
    }

    fun setTipBarStyle(variant: Style.TipBarVariant) {
        setBackgroundColor(ContextCompat.getColor(context, variant.backgroundColor))
        setTextColor(ContextCompat.getColor(context, variant.textColor))
    }
}
