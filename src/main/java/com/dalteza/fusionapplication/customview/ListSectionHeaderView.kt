/*
 * A list section header with a title, an optional subheader wrapped in parentheses and an optional
 * action text. populate passes each text to setTextOrHide, and it replaces the click listener and
 * widens the action's touch area on every call.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.expandTouchArea
import app.binding.SectionHeaderBinding
import extensions.isNotBlankText
import extensions.setTextOrHide

class ListSectionHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = SectionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    fun interface ActionListener {
        fun onClick()
    }

    /**
     * Clears the subheader and the action text, because populate receives null for both.
     */
    fun setHeader(header: String?) {
        populate(header, null, null)
    }

    fun populate(
        header: String? = null,
        subHeader: String? = null,
        actionTitle: String? = null,
        actionListener: ActionListener? = null
    ) {
        with(binding) {
            headerTitleView.setTextOrHide(header)
            // A blank subheader passes null; for example, "3 items" is shown as "(3 items)".
            subHeaderView.setTextOrHide(if (subHeader.isNotBlankText()) "($subHeader)" else null)

            headerActionView.setTextOrHide(actionTitle)

            // The listener is replaced on every call, so after a call with a null actionListener,
            // clicks on the action do nothing.
            headerActionView.setOnClickListener { actionListener?.onClick() }
            root.expandTouchArea(
                headerActionView,
                dpToPx(16f, context)
            )
        }
    }
}
