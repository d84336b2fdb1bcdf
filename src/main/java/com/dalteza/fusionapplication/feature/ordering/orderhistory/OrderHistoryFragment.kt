/*
 * Shows the order history list with pull-to-refresh, an empty state, receipt dialogs and order
 * cancellation, and acts as the view for OrderHistoryPresenter. onCreate builds the presenter from
 * an OrderHistoryInteractor, the building's currency symbol and the resource wrapper, and reads an
 * optional category argument. Every load goes through getOrderHistory, which hands the category
 * and a force-refresh flag to the presenter. The presenter reports back through the present and
 * loading methods. The view is attached in onViewCreated and onResume and detached in
 * onDestroyView, and each cancel leads to a reload.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.text.setItems
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.databinding.FragmentOrderHistoryBinding
import com.dalteza.fusionapplication.feature.ordering.receipt.OrderReceiptDialogFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import items.OrderHistoryItem

class OrderHistoryFragment : CbreFragment(R.layout.fragment_order_history), OrderHistoryPresenter.View {

    /**
     * Valid only while the view exists, which is why the presenter's view is cleared in
     * onDestroyView.
     */
    private val binding: FragmentOrderHistoryBinding by viewBinding(FragmentOrderHistoryBinding::bind)

    /**
     * Null when newInstance was given null or no arguments were set. It is passed unchanged to
     * every load.
     */
    private var category: String? = null

    private lateinit var presenter: OrderHistoryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh presenter and repository are built on every onCreate. cbreConfig and
        // resourceWrapper come from CbreFragment.
        presenter = OrderHistoryPresenter(
            interactor = OrderHistoryInteractor(OrderRepository()),
            currencySymbol = cbreConfig.building.currencySymbol,
            resourceWrapper = resourceWrapper
        )
        category = arguments?.getString(EXTRA_CATEGORY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view before the binding stops being valid. The presenter itself lives as long
        // as the fragment instance.
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        // Attached here as well as in onViewCreated, so on first display the same view is attached
        // twice in a row.
        presenter.attachView(this)
        AnalyticsTracker.logScreenView(
            activity,
            ScreenName.F_B_MENU_VENDOR_LIST.key,
            EventCategory.FOOD_AND_BEV.key,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the first load so that its results have a view to reach.
        presenter.attachView(this)

        getOrderHistory()

        binding.swipeRefresh.setOnRefreshListener {
            // A swipe passes forceRefresh = true. The first load and the reloads after a cancel
            // use the default false.
            getOrderHistory(true)
        }
    }

    /**
     * Unlike the confirmation screen's modal, only the confirm action is handled here. A
     * successful cancel comes back through presentOrderCancelled.
     */
    override fun presentCancelModal(orderId: String) {
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.CANCEL_ORDER).apply {
            setListener(object : CbreModalDialog.ModalListener {
                override fun onCtaClick() {
                    ViewUtils.runOnActivity(activity) {
                        presenter.cancelOrder(orderId)
                    }
                }
            })
        }.show(parentFragmentManager, null)
    }

    override fun presentOrderReceipt(orderHistoryModel: OrderHistoryModel) {
        // Shown with the tag "order_receipt". A cancel made inside the receipt dialog reloads the
        // list through onOrderCancelled.
        OrderReceiptDialogFragment.newInstance(orderHistoryModel).apply {
            setListener(object : OrderReceiptDialogFragment.OrderCancelListener {
                override fun onOrderCancelled() = getOrderHistory()
            })
        }.show(parentFragmentManager, "order_receipt")
    }

    override fun presentEmptyState() {
        // Also stops the swipe spinner, so a refresh that returns no orders does not leave it
        // running.
        binding.emptyStateView.visibility = View.VISIBLE
        binding.orderHistoryRecyclerView.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
    }

    override fun presentOrderHistoryItems(data: List<OrderHistoryItem>) {
        // The spacing decoration is added only while the list has no adapter, so later fills, once
        // an adapter exists, do not add it again.
        if (binding.orderHistoryRecyclerView.adapter == null) {
            binding.orderHistoryRecyclerView.addItemDecoration(SpaceItemDecoration())
        }
        binding.orderHistoryRecyclerView.setItems(data)
        binding.emptyStateView.visibility = View.GONE
        binding.orderHistoryRecyclerView.visibility = View.VISIBLE
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * The cancelled order id is ignored and the whole list is reloaded without a forced refresh.
     */
    override fun presentOrderCancelled(data: String) {
        getOrderHistory()
    }

    override fun showLoading() {
        binding.orderHistoryProgressBar.appProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Also clears the swipe indicator, so both progress indicators end together.
        binding.orderHistoryProgressBar.appProgressBar.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * runOnActivity receives this fragment's activity, which is null once the fragment is
     * detached.
     */
    private fun getOrderHistory(forceRefresh: Boolean = false) {
        ViewUtils.runOnActivity(activity) {
            presenter.loadOrderHistory(category = category, forceRefresh = forceRefresh)
        }
    }

    companion object {
        private const val EXTRA_CATEGORY = "Category"

        /**
         * category may be null. bundleOf stores the null, and onCreate then reads it back as null.
         */
        fun newInstance(category: String?) = OrderHistoryFragment().apply {
            arguments = bundleOf(EXTRA_CATEGORY to category)
        }
    }
}
