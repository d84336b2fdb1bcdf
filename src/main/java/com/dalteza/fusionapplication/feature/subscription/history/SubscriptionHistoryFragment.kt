/*
 * Shows the user's subscription history. When the view is created, it sets the toolbar title,
 * shows the progress bar and asks a new SubscriptionRepository for the history. The answer either
 * fills the list with one row per item or, on error, shows the empty text and the message. Both
 * callbacks check that the view they started for is still the fragment's view before touching the
 * binding.
 */
package com.dalteza.fusionapplication.feature.subscription.history

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.text.setItems
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository
import com.dalteza.fusionapplication.databinding.FragmentSubscriptionHistoryBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import theme.ApiError

/** The history of the user's subscriptions: each start, renewal and cancellation, newest first as the server lists them. */
class SubscriptionHistoryFragment : CbreFragment(R.layout.fragment_subscription_history) {

    private val binding by viewBinding(FragmentSubscriptionHistoryBinding::bind)

    /**
     * The request is sent on every view creation, so a recreated view fetches the history again
     * rather than reusing an earlier answer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.subscription_history))
        binding.historyProgressBar.isVisible = true
        // An answer that arrives after this view is gone is dropped.
        val isCurrentView = { this.view === view }
        SubscriptionRepository().getSubscriptionHistory(null, object : ResponseCallback<List<SubscriptionHistoryItem>> {
            override fun onSuccess(data: List<SubscriptionHistoryItem>?) {
                if (!isCurrentView()) return
                binding.historyProgressBar.isVisible = false
                // A null list is treated like an empty one, so the empty text shows and the list
                // is cleared.
                val items = data.orEmpty()
                binding.emptyHistoryText.isVisible = items.isEmpty()
                // Each server item is wrapped in one adapter row, in the order received.
                binding.historyList.setItems(items.map { SubscriptionHistoryAdapterItem(it) })
            }

            override fun onError(errorResponse: ApiError) {
                if (!isCurrentView()) return
                binding.historyProgressBar.isVisible = false
                // On failure the empty text stands in for the list, and the error message is shown
                // on top.
                binding.emptyHistoryText.isVisible = true
                showError(errorResponse.message)
            }
        })
    }

    /**
     * No arguments are needed; the fragment gets everything it shows from the repository.
     */
    companion object {
        @JvmStatic
        fun newInstance() = SubscriptionHistoryFragment()
    }
}
