package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.matter.uncommons.R

/**
 * The app's TextView. setCustomTypeFace switches between the semi-bold and the regular weight by
 * the weight names in R.string (semi_bold, regular).
 */
open class CustomTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCustomTypeFace(weightName: String?) {
        val style = if (weightName == resources.getString(R.string.semi_bold)) Typeface.BOLD else Typeface.NORMAL
        setTypeface(Typeface.create(typeface, style), style)
    }
}
