/*
 * A tab label view that inflates its binding into itself and restyles its text by selection state:
 * primary theme color and semi-bold when active, grey and regular otherwise. setTabViewText must
 * run before setActive, because setActive restyles the stored title.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import binding.TabTitleBinding
import app.text.colorString
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.matter.uncommons.R
import theme.ThemeModel

class TabTitleView : FrameLayout {

    constructor(
            context: Context
    ) : super(context) {
        binding = TabTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This initializer runs before the constructor body, so the theme is ready before the binding
     * is inflated.
     */
    private val theme: ThemeModel = getCbreConfig(context).theme
    /**
     * Calling setActive before setTabViewText throws, because the title is still uninitialized.
     */
    private lateinit var title: String

    private val binding: TabTitleBinding

    /**
     * The color is applied by wrapping the title with colorString, and the typeface is chosen by a
     * name held in string resources.
     */
    fun setActive(isActive: Boolean) {
        if (isActive) {
            binding.tvTitle.text = title.colorString(theme.primaryColor)
            binding.tvTitle.setCustomTypeFace(resources.getString(R.string.semi_bold))
        } else {
            binding.tvTitle.text = title.colorString(ContextCompat.getColor(context, R.color.text_grey_1))
            binding.tvTitle.setCustomTypeFace(resources.getString(R.string.regular))
        }
    }

    /**
     * Sets plain, unstyled text, so the label keeps the layout's default look until setActive is
     * called.
     */
    fun setTabViewText(text: String) {
        title = text
        binding.tvTitle.text = title
    }


}
