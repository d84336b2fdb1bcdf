/*
 * A list row with one optional text that remembers the TextView it was last bound to, so
 * updateText can change the shown text without a rebind.
 */
package com.dalteza.fusionapplication.customview

import android.view.View
import android.widget.TextView
import binding.RowTextBinding
import extensions.applyText
import com.matter.uncommons.R
import adapter.BaseAdapterItem

data class TextAdapterItem(
        private val text: String?
) : BaseAdapterItem<RowTextBinding>() {

    /**
     * Null text falls back to a fixed id, so every null-text item shares one id.
     */
    override val itemId: String get() = text ?: "text"

    override val layoutRes: Int get() = R.layout.row_text

    private var textView: TextView? = null

    override fun bind(viewBinding: RowTextBinding, position: Int) {
        textView = viewBinding.tvText
        textView?.applyText(text)
    }

    /**
     * Changes only the view and not the text field, so a later bind restores the original text. It
     * does nothing before the first bind.
     */
    fun updateText(newText: String) {
        textView?.text = newText
    }

    override fun createViewBinding(view: View): RowTextBinding {
        return RowTextBinding.bind(view)
    }
}
