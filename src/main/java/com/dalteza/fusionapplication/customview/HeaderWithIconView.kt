/*
 * A header row with a title, a subtitle, a tinted icon, an optional end drawable on the subtitle
 * and a status label. setModel, setHeader and setHeaderWithStatus all pass their values to
 * setContent, which fills every part in one pass. The icon is always tinted with a fixed color,
 * whatever image is set. The subtitle can be restyled separately to a single ellipsized line or a
 * different color.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import app.binding.HeaderWithIconBinding
import extensions.applyText
import extensions.setDrawables

class HeaderWithIconView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The binding is created after the superclass constructor runs, for either constructor.
     */
    private val binding: HeaderWithIconBinding = HeaderWithIconBinding.inflate(
        LayoutInflater.from(
            context
        ), this, true
    )

    fun setSingleLineSubtitle() {
        binding.subtitle.maxLines = 1
        binding.subtitle.ellipsize = TextUtils.TruncateAt.END
    }

    fun setSubtitleColor(color: Int?) {
        // A null color leaves the current subtitle color unchanged.
        if (color != null){
            binding.subtitle.setTextColor(color)
        }
    }

    fun setModel(model: HeaderWithIconModel) {
        setContent(model.title, model.subtitle, model.iconSrc)
    }

    fun setHeader(title: CharSequence?, subtitle: String?, src: Int) {
        setContent(title, subtitle, src)
    }

    fun setHeaderWithStatus(title: CharSequence?, subtitle: String?, src: Int, showStatusLabel: Boolean) {
        setContent(title, subtitle, src, showStatusLabel)
    }

    fun setContent(
        title:CharSequence?,
        subtitle: String?,
        src: Int,
        showStatusLabel: Boolean = false,
        endDrawable: Int? = null
    ) {
        binding.title.applyText(title)
        binding.subtitle.applyText(subtitle)
        binding.icon.setImageResource(src)
        context?.let {
            binding.icon.setColorFilter(it.getColor(R.color.event_info_icon))
        }
        // When endDrawable is null, any end drawable set by an earlier call is left in place.
        if (endDrawable != null) {
            binding.subtitle.compoundDrawablePadding = ViewUtils.dpToPx(4f, context).toInt()
            binding.subtitle.setDrawables(
                end = ContextCompat.getDrawable(context, endDrawable)
            )
        }
        // The label's text and colors are set on every call, even while it is hidden.
        binding.statusLabel.visibility = if (showStatusLabel) VISIBLE else GONE
        binding.statusLabel.text = resources.getString(R.string.event_paid)
        binding.statusLabel.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.event_paid_status))
        binding.statusLabel.setTextColor(context.getColor(R.color.text_color))
    }

    /**
     * Only the icon is required; a title or subtitle left out is passed as null.
     */
    data class HeaderWithIconModel(
        val iconSrc: Int,
        val title: CharSequence? = null,
        val subtitle: String? = null,
    )
}
