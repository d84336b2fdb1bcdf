/*
 * Drives the order history screen. A load shows the spinner unless it is a refresh, then goes to
 * the interactor. The interactor calls back into this presenter, which registers itself at
 * construction, and the callbacks hide the spinner and hand the view rows, an empty state, an
 * error or a cancelled id. Every view call is null-safe, so callbacks that arrive with no view
 * attached are dropped.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.matter.uncommons.R
import items.OrderHistoryItem

/**
 * Loads past orders through the interactor and turns them into rows; a row opens its receipt, and
 * a cancellable one asks before cancelling.
 */
class OrderHistoryPresenter(
    private val interactor: OrderHistoryInteractor,
    private val currencySymbol: String?,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter(), OrderHistoryInteractor.Callback {

    interface View : BasePresenter.BaseView {
        fun presentCancelModal(orderId: String)
        fun presentOrderReceipt(orderHistoryModel: OrderHistoryModel)
        fun presentEmptyState()
        fun presentOrderHistoryItems(data: List<OrderHistoryItem>)
        fun presentOrderCancelled(data: String)
    }

    private var view: View? = null

    init {
        // Must be set before any load or cancel, because only these callbacks hide the spinner
        // those calls show.
        interactor.listener = this
    }

    fun attachView(view: View?) {
        this.view = view
    }

    /** A forced load is the pull to refresh, which shows its own spinner. */
    fun loadOrderHistory(category: String?, forceRefresh: Boolean) {
        // Both paths end in hideLoading in the callbacks, so a refresh calls hideLoading without a
        // matching showLoading.
        if (!forceRefresh) view?.showLoading()
        interactor.loadOrderHistory(category)
    }

    fun cancelOrder(orderId: String) {
        view?.showLoading()
        interactor.cancelOrder(orderId)
    }

    override fun onOrdersLoaded(orders: ArrayList<OrderHistoryModel>) {
        view?.hideLoading()
        if (orders.isEmpty()) {
            view?.presentEmptyState()
            return
        }
        // Each row's lambdas read the view field when tapped, not when built, so they reach
        // whichever view is attached at that moment.
        view?.presentOrderHistoryItems(orders.map { order ->
            OrderHistoryItem(
                order = order,
                currencySymbol = currencySymbol.orEmpty(),
                cancelLabel = resourceWrapper.getString(R.string.cancel_order),
                onOrderClick = { view?.presentOrderReceipt(it) },
                onCancelClick = { orderId -> view?.presentCancelModal(orderId) },
            )
        })
    }

    override fun onError(message: String?) {
        view?.hideLoading()
        // A null or blank message falls back to the generic string resource, and the empty state
        // is presented after the error either way.
        if (message.isNullOrBlank()) view?.showError(R.string.generic_error_message) else view?.showError(message)
        view?.presentEmptyState()
    }

    override fun onOrderCancelled(orderId: String?) {
        view?.hideLoading()
        // A null id is passed on as an empty string.
        view?.presentOrderCancelled(orderId.orEmpty())
    }
}
