/*
 * Header view that inflates its own binding into this ConstraintLayout and fills a title, up to
 * two subtitles and an image, taken either from a Drawable or from a URL. Both image setters share
 * one text-binding step, and the shorter entry points forward to setHeaderDrawable with nulls for
 * the parts they leave out.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.matter.uncommons.R
import app.binding.AdjustableImageHeaderBinding
import extensions.applyTextStyle
import extensions.bindText
import extensions.isNotBlankText
import extensions.loadImage

class AdjustableImageHeaderView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding= AdjustableImageHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTextSize(size: ImageHeaderTextSize) {
        binding.apply {
            // Both sizes apply the same dimensions: heading_2 to the title and heading_4 to the
            // subtitle.
            when (size) {
                ImageHeaderTextSize.BIG -> {
                    headerTitle.applyTextStyle(context, R.dimen.heading_2_text)
                    headerSubtitle.applyTextStyle(context, R.dimen.heading_4_text)
                }
                else -> {
                    headerTitle.applyTextStyle(context, R.dimen.heading_2_text)
                    headerSubtitle.applyTextStyle(context, R.dimen.heading_4_text)
                }
            }
        }
    }

    fun setHeaderDrawable(title : String? = null, subtitle: String? = null, drawable: Drawable? = null, subtitleTwo: String? = null){
        bindTexts(title, subtitle, subtitleTwo)
        binding.headerImage.setImageDrawable(drawable)
    }

    private fun bindTexts(title: String?, subtitle: String?, subtitleTwo: String?) {
        binding.headerTitle.bindText(title)
        binding.headerSubtitle.bindText(subtitle)
        // When the second subtitle has text, both subtitles are capped at one line; nothing here
        // lifts that cap on a later call with a blank second subtitle.
        if(subtitleTwo.isNotBlankText()){
            binding.headerSubtitle.setMaxLines(1)
            binding.headerSubtitleTwo.setMaxLines(1)
        }
        binding.headerSubtitleTwo.bindText(subtitleTwo)
    }

    fun setHeaderImageUrl(title : String? = null, subtitle: String? = null, imageUrl: String? = null, subtitleTwo: String? = null){
        bindTexts(title, subtitle, subtitleTwo)
        binding.headerImage.loadImage(imageUrl)
    }

    fun setHeaderContent(title: String?){
        setHeaderDrawable(title, null, null, null)
    }

    fun setHeaderDrawableContent(title: String?, subtitle: String?, drawable: Drawable?){
        setHeaderDrawable(title, subtitle, drawable, null)
    }

    enum class ImageHeaderTextSize{
        BIG,
        NORMAL
    }
}
