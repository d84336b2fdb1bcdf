/*
 * Turns a stored order into receipt rows and handles the two actions a receipt offers. In `init`
 * the presenter registers as the interactor's listener, so every network result comes back through
 * `onVendorLoaded`, `onOrderCancelled` or `onError`. `attachView` must run before `setup`: each
 * call to the view is null-safe, so rows built with no view attached are silently dropped.
 * Ordering again runs `orderAgain`, then `fetchVendor`, then `onVendorLoaded`, which fills
 * `OrderSession`. Cancelling runs `cancelOrder`, then the interactor's `cancelOrder`, then
 * `onOrderCancelled`. Both paths show loading first and hide it in whichever callback ends them.
 */
package com.dalteza.fusionapplication.feature.ordering.receipt

import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.matter.uncommons.R
import ordering.CartProductAdapterItem
import ordering.ProductHeaderAdapterItem
import ordersupport.OrderSession

/**
 * A past order's receipt: its rows, cancelling it, and ordering it again (the vendor is fetched
 * again, and the products still on its menu go into the cart at today's prices).
 */
class OrderReceiptPresenter(
    private val interactor: OrderReceiptInteractor,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter(), OrderReceiptInteractor.OrderReceiptInteractorListener {

    interface View : BasePresenter.BaseView {
        fun presentInitialScrollPosition()
        fun presentNoAvailableProducts()
        fun presentOrderAgain()
        fun presentOrderAgainOrderChanged()
        fun presentOrderCancelled(orderId: String)
        fun presentReceiptDetails(receiptDetails: ArrayList<BaseAdapterItem<*>>)
        fun presentVendorUnavailable(vendor: String?, openingTime: Map<String, OpenCloseTime>)
        fun trackOrderAgainEvent(vendorID: String)
        fun presentCloseReceipt()
    }

    private var view: View? = null
    private var currencySymbol = ""

    init {
        // Without this the interactor's results would have nowhere to go.
        interactor.listener = this
    }

    fun attachView(view: View?) {
        this.view = view
    }

    fun setup(order: OrderHistoryModel, currencySymbol: String) {
        this.currencySymbol = currencySymbol
        val rows = ArrayList<BaseAdapterItem<*>>()
        // Null parts are dropped before joining, so a null order number gives just the vendor
        // name, and two nulls give an empty header.
        rows.add(ProductHeaderAdapterItem(listOfNotNull(order.vendorName, order.orderNumber).joinToString(" · ")))
        // The index in `uniqueId` keeps two lines of the same product apart (for example "p1-0"
        // and "p1-1"). The row cost is unit cost times count, so 3.5 × 2 gives 7.0. The callbacks
        // do nothing, which leaves the rows read-only.
        order.products.forEachIndexed { index, product ->
            rows.add(
                CartProductAdapterItem(
                    uniqueId = "${product.pid}-$index",
                    id = product.pid,
                    name = product.name.orEmpty(),
                    count = product.count,
                    productBaseCost = product.cost,
                    productCost = product.cost * product.count,
                    currencySymbol = currencySymbol,
                    addons = emptyList(),
                    onProductClicked = {},
                    onAmountChanged = { _, _ -> },
                    onRemoveProductClicked = {},
                )
            )
        }
        // The totals row is added only when the order carries formatted totals.
        order.formattedTotals?.let { rows.add(ProductHeaderAdapterItem(it.amount)) }
        view?.presentReceiptDetails(rows)
        view?.presentInitialScrollPosition()
    }

    fun orderAgain() {
        // An order with no vendor id does nothing at all: no loading, no tracking and no fetch.
        val vendorId = interactor.orderHistoryModel.vendorId ?: return
        view?.showLoading()
        view?.trackOrderAgainEvent(vendorId)
        interactor.fetchVendor(vendorId)
    }

    fun cancelOrder(orderId: String) {
        view?.showLoading()
        interactor.cancelOrder(orderId)
    }

    override fun onVendorLoaded(vendor: Vendor?) {
        view?.hideLoading()
        val details = vendor?.details
        // The vendor's name falls back to the one stored on the order, and the opening times fall
        // back to an empty map.
        if (details == null || !details.isOpen) {
            view?.presentVendorUnavailable(details?.name ?: interactor.orderHistoryModel.vendorName, details?.openingTimes.orEmpty())
            return
        }
        // All sections are flattened into one map keyed by product id; when ids repeat, the last
        // product wins.
        val menu = vendor.menu.orEmpty().flatMap { it.products }.associateBy { it.id }
        var changed = false
        // The index comes from the original order list, so ids keep their first positions even
        // after products are dropped.
        val cart = interactor.orderHistoryModel.products.mapIndexedNotNull { index, ordered ->
            val product = menu[ordered.pid]
            if (product == null || product.soldOut) {
                changed = true
                return@mapIndexedNotNull null
            }
            // The ordered size is matched by price id, otherwise the first price is used; with no
            // prices at all, `price` is null.
            val price = product.prices.firstOrNull { it.id == ordered.size } ?: product.prices.firstOrNull()
            // An add-on is kept only if its option and item still exist and the item is not sold
            // out.
            val addons = ordered.addon.orEmpty().mapNotNull { addon ->
                product.options.firstOrNull { it.id == addon.optionId }?.items?.firstOrNull { it.id == addon.productOptionId && !it.soldOut }
                    ?.let { CartAddon(it.id, addon.optionId.orEmpty(), it.name, it.price) }
            }
            // For example, a price of 4.0 with add-ons of 0.5 and 0.75 gives 5.25. With no price,
            // the old cost is reused and the add-ons are not added.
            val cost = price?.amount?.plus(addons.sumOf { it.price.toDouble() }.toFloat()) ?: ordered.cost
            // Costs are compared as exact floats, and any add-on that was dropped also counts as a
            // change.
            if (cost != ordered.cost || addons.size != ordered.addon.orEmpty().size) changed = true
            CartProduct(
                uniqueId = "${product.id}-$index",
                id = product.id,
                name = product.name,
                price = cost,
                size = price?.id,
                addons = addons,
                count = ordered.count,
            )
        }
        // When nothing is left to order, the session is left untouched.
        if (cart.isEmpty()) {
            view?.presentNoAvailableProducts()
            return
        }
        // The vendor is set before the cart, so the cart belongs to the vendor it came from.
        OrderSession.setCurrentVendor(vendor)
        OrderSession.setCartProducts(cart)
        if (changed) view?.presentOrderAgainOrderChanged() else view?.presentOrderAgain()
    }

    override fun onError(message: String?) {
        view?.hideLoading()
        // A null or blank message falls back to the generic error string.
        if (message.isNullOrBlank()) view?.showError(R.string.generic_error_message) else view?.showError(message)
    }

    override fun onOrderCancelled(orderId: String) {
        view?.hideLoading()
        view?.presentOrderCancelled(orderId)
    }
}
