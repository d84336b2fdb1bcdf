/*
 * Shows one past order as a list row, with the cancel button only while the order can be
 * cancelled. Taps on the row and on cancel go to the two lambdas the item carries.
 */
package items

import adapter.BaseAdapterItem
import android.view.View
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.matter.uncommons.R
import databinding.RowOrderHistoryBinding

/** A past order: vendor, number, date, status and total; a tap opens it, cancel shows while it can be cancelled. */
data class OrderHistoryItem(
    val order: OrderHistoryModel,
    val currencySymbol: String,
    val cancelLabel: String,
    val onOrderClick: (OrderHistoryModel) -> Unit,
    val onCancelClick: (String) -> Unit,
) : BaseAdapterItem<RowOrderHistoryBinding>() {

    override val layoutRes: Int = R.layout.row_order_history

    /**
     * Taken from the order, so it is null when the order has no orderId.
     */
    override val itemId: String? = order.orderId

    override fun createViewBinding(view: View) = RowOrderHistoryBinding.bind(view)

    override fun bind(viewBinding: RowOrderHistoryBinding, position: Int) {
        with(viewBinding) {
            vendorName.text = order.vendorName
            orderNumber.text = order.orderNumber
            orderDate.text = order.orderDate
            orderStatus.text = order.status
            orderTotal.text = order.formattedTotals?.amount
            cancelButton.text = cancelLabel
            // Cancelling needs the orderId, which is what onCancelClick receives, so the button
            // stays hidden without one even for a cancellable order.
            cancelButton.isVisible = order.isCancellable && order.orderId != null
            // Both listeners are set again on each bind, so a recycled row acts on this item's
            // order.
            cancelButton.setOnClickListener { order.orderId?.let(onCancelClick) }
            root.setOnClickListener { onOrderClick(order) }
        }
    }
}
