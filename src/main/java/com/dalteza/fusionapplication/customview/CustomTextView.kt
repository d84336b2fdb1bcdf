package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.matter.uncommons.R
import theme.ThemeModel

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

    private var themeModel: ThemeModel? = null

    /** The theme that setTextStyling reads. */
    fun setThemeModel(themeModel: ThemeModel?) {
        this.themeModel = themeModel
    }

    /** Styles the text as the tag names it: the registration button tag takes the theme's big button text. */
    fun setTextStyling(tag: String?) {
        val theme = themeModel ?: return
        if (tag == resources.getString(R.string.button_registration_tag)) {
            theme.bigButtonTextColor?.let { setTextColor(it) }
            if (theme.bigButtonTextSize > 0) textSize = theme.bigButtonTextSize
            if (theme.bigButtonLetterSpacing > 0) letterSpacing = theme.bigButtonLetterSpacing
        }
    }
}
