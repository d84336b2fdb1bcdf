/*
 * An adapter item that binds a caption and its value into row_summary. Both texts get the same
 * colour, and the row's top and bottom padding follow the two flags while its start and end
 * padding stay as they are.
 */
package costrows

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.ColorRes
import com.matter.uncommons.R

/** A line of an order's summary (subtotal, discount, tax, total): its caption and its value, in [textColor] when given. */
data class SummaryRowItem(
    val type: String,
    val text: String,
    val value: String,
    val padTop: Boolean = false,
    val padBottom: Boolean = false,
    @ColorRes val textColor: Int? = null,
) : BaseAdapterItem<RowSummaryBinding>() {

    override val layoutRes: Int = R.layout.row_summary

    override val itemId: String? get() = type

    override fun createViewBinding(view: View) = RowSummaryBinding.bind(view)

    override fun bind(viewBinding: RowSummaryBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.summaryText.text = text
        viewBinding.summaryValue.text = value
        // A null textColor falls back to R.color.text_color; getColor turns the resource id into a
        // colour value.
        val color = context.getColor(textColor ?: R.color.text_color)
        viewBinding.summaryText.setTextColor(color)
        viewBinding.summaryValue.setTextColor(color)
        // Top and bottom padding are set on every bind, to list_space or to 0, so a reused row
        // never keeps the padding of the item it showed before.
        val padding = context.resources.getDimensionPixelSize(R.dimen.list_space)
        viewBinding.summaryRow.setPadding(
            viewBinding.summaryRow.paddingStart,
            if (padTop) padding else 0,
            viewBinding.summaryRow.paddingEnd,
            if (padBottom) padding else 0,
        )
    }
}
