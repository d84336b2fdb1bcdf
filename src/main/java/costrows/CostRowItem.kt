/*
 * An adapter item that binds one order line into row_cost. itemId returns type, so two rows built
 * with the same type report the same id.
 */
package costrows

import adapter.BaseAdapterItem
import android.view.View
import app.text.formatCurrency
import com.matter.uncommons.R

/** One priced line of an order: "1 x Ticket ... £10.00". */
data class CostRowItem(
    val type: String,
    val name: String,
    val quantity: Int,
    val price: Float,
    val currencySymbol: String,
) : BaseAdapterItem<RowCostBinding>() {

    override val layoutRes: Int = R.layout.row_cost

    override val itemId: String? get() = type

    override fun createViewBinding(view: View) = RowCostBinding.bind(view)

    override fun bind(viewBinding: RowCostBinding, position: Int) {
        // A quantity of 2 shows "2 x", which sits before the name.
        viewBinding.costQuantity.text = "$quantity x"
        viewBinding.costName.text = name
        viewBinding.costPrice.text = price.formatCurrency(currencySymbol, true)
    }
}
