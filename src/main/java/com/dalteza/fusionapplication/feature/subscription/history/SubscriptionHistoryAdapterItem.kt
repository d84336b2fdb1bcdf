/*
 * Turns one SubscriptionHistoryItem into a list row: when the adapter binds the row, the item's
 * name and event fill the title, and its date and amount fill the other two views.
 */
package com.dalteza.fusionapplication.feature.subscription.history

import android.view.View
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.databinding.RowSubscriptionHistoryBinding
import com.matter.uncommons.R

/** One history row: the subscription and what happened to it, its date and the amount charged. */
data class SubscriptionHistoryAdapterItem(val item: SubscriptionHistoryItem) : BaseAdapterItem<RowSubscriptionHistoryBinding>() {

    override val layoutRes: Int = R.layout.row_subscription_history

    override fun createViewBinding(view: View): RowSubscriptionHistoryBinding = RowSubscriptionHistoryBinding.bind(view)

    override fun bind(viewBinding: RowSubscriptionHistoryBinding, position: Int) {
        // Null parts are dropped before joining, so name "Gym" and event "Renewed" give "Gym -
        // Renewed", a lone event gives "Renewed", and two nulls give an empty title.
        viewBinding.historyTitle.text = listOfNotNull(item.subscriptionName, item.event).joinToString(" - ")
        viewBinding.historyDate.text = item.date.orEmpty()
        // Always shows two decimals, so 12.5 shows as "12.50"; String.format uses the default
        // locale, so the decimal separator follows it.
        viewBinding.historyAmount.text = String.format("%.2f", item.amount)
    }
}
