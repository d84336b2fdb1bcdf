/*
 * Renders one additive-option row with a count and decrement and increment buttons, and reports
 * each new count to the caller through onAmountChanged together with this item's id. The count
 * starts from count, or from 0 when the product is sold out, and then changes only inside the
 * click listeners.
 */
package app.ordering.adapter

import android.view.View
import androidx.core.content.ContextCompat
import adapter.BaseAdapterItem
import app.binding.RowAdditiveOptionBinding
import app.text.colorString
import com.matter.uncommons.R

data class AdditiveOptionAdapterItem(
    val id: String,
    val count: Int,
    val isProductSoldOut: Boolean,
    val onAmountChanged: (String, Int) -> Unit,
) : BaseAdapterItem<RowAdditiveOptionBinding>() {
    override val itemId: String = id
    override val layoutRes: Int = R.layout.row_additive_option

    override fun createViewBinding(view: View): RowAdditiveOptionBinding = RowAdditiveOptionBinding.bind(view)

    override fun bind(viewBinding: RowAdditiveOptionBinding, position: Int) {
        with(viewBinding) {
            // Both click listeners capture this local variable, so taps change it for this binding
            // only; the next bind resets it from count.
            var counter = if (isProductSoldOut) 0 else this@AdditiveOptionAdapterItem.count
            count.text = if (isProductSoldOut) {
                counter.toString().colorString(
                    ContextCompat.getColor(
                        this.root.context,
                        R.color.disabled_text_color,
                    ),
                )
            } else {
                counter.toString()
            }
            // Decrement is enabled only above 1. For example, a count of 3 enables it and a count
            // of 1 disables it.
            decrement.isEnabled = counter > 1
            decrement.setOnClickListener {
                // Clamped at 1, so a tap at 1 keeps the value and reports 1 again instead of 0.
                counter = kotlin.math.max(counter - 1, 1)
                count.text = counter.toString()
                onAmountChanged(id, counter)
            }
            increment.isEnabled = !isProductSoldOut
            increment.setOnClickListener {
                // There is no upper limit; every tap adds one and reports the new total.
                ++counter
                count.text = counter.toString()
                onAmountChanged(id, counter)
            }
        }
    }
}
