/*
 * Holds the order summary's state and, after each change, rebuilds the whole list and the
 * place-order button from it in present(). It starts from copies of the session cart's lines and
 * edits them here (counts, removals, out-of-stock marks). That cart goes back to OrderSession only
 * before tipping and after an order is placed, while delivery choices and the applied promo code
 * go into OrderSession as soon as they change. Requests go through orderReceiptPresenter, which
 * answers through onDeliveryLocationsLoaded, onPriceLoaded, onPriceError, onOrderPlaced and
 * onOrderFailed. configure must run before anything is shown, because attachView presents only
 * once the currency symbol is non-empty.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import adapter.BaseAdapterItem
import app.text.formatCurrency
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryTimesModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPlaced
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.matter.uncommons.R
import ordering.CartProductAdapterItem
import ordering.DeliveryOptionsAdapterItem
import ordering.ProductAddonItem
import ordering.ProductHeaderAdapterItem
import ordering.PromoCodeAdapterItem
import ordering.TermsAndConditionsItem
import ordersupport.OrderSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The order summary: the cart of [OrderSession] with its delivery options, promo code and terms,
 * the payment method and tip, and placing the order through [orderReceiptPresenter].
 */
class OrderSummaryPresenter(
    private val orderReceiptPresenter: OrderReceiptPresenter,
    private val sharedPrefWrapper: AppPreferences,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter() {

    interface Listener : BaseView {
        fun presentOrderSummaryItems(adapterItems: List<BaseAdapterItem<*>>, scrollPosition: Int)
        fun presentPlaceOrderButton(text: String, enabled: Boolean)
        fun presentEditCartModal()
        fun presentExitScreen()
        fun presentEditProduct(product: Product, uniqueProductId: String, productCount: Int, productSize: Int, incomplete: String?)
        fun presentTrackProductRemoved(id: String)
        fun presentDeliveryLocationSelector(location: OrderDeliveryLocationModel, deliveryLocations: ArrayList<String>, deliveryCosts: ArrayList<Float>)
        fun presentDeliveryTimeSelector(time: OrderDeliveryTimesModel, timesArray: ArrayList<String>)
        fun presentTerms()
        fun presentSelectPayment()
        fun showTipping()
        fun presentGenericError()
        fun presentOrderErrorMessage(errorMessage: String)
        fun presentOrderSuccess(orderResponse: String)
        fun presentEmptyCart(removedIds: List<String>)
        fun presentOutOfStockProduct()
    }

    private var view: Listener? = null

    /**
     * Lines are copied with copy(), and edits here replace elements rather than change them, so
     * the session's entries stay untouched until setCartProducts. uniqueId names a cart line, and
     * id names a menu product.
     */
    private val cart = OrderSession.getCartProducts().map { it.copy() }.toMutableList()
    /**
     * Removed lines stay in cart so their rows can still show as removed; cartProducts leaves them
     * out.
     */
    private val removedIds = ArrayList<String>()
    /**
     * uniqueIds reported sold out by failed orders or prices; any that are still in the cart block
     * placing.
     */
    private val outOfStockIds = HashSet<String>()

    private var policy: Policy? = null
    private var currencySymbol = ""
    private var isFromOrderHistory = false
    private var scrollEnabled = false

    private var locations: List<OrderDeliveryLocationModel> = emptyList()
    private var location: OrderDeliveryLocationModel? = null
    private var time: OrderDeliveryTimesModel? = null
    private val customFieldResponses = mutableMapOf<String, String>()
    private var showErrors = false

    private var promoText: String? = null
    private var appliedPromo: String? = null
    /**
     * null while a code is untried or being priced, true once the order is priced with it, false
     * once it is refused.
     */
    private var promoSuccess: Boolean? = null
    private var promoError: String? = null

    private var termsChecked = false
    private var termsWarning = false

    private var paymentMethod: PaymentMethod? = null
    private var price: OrderPriceDetails? = null
    /**
     * Blocks a second placeOrder while one is in flight; onOrderPlaced and onOrderFailed clear it.
     */
    private var placing = false

    /** The cart as edited here: removed and emptied products left out. */
    val cartProducts: List<CartProduct>
        get() = cart.filter { it.count > 0 && it.uniqueId !in removedIds }

    fun attachView(view: Listener?) {
        this.view = view
        // Attaching again after configure redraws the current state. Before configure the symbol
        // is empty and nothing is drawn.
        if (view != null && currencySymbol.isNotEmpty()) present()
    }

    /** The cart was changed on another screen (a product's options): it is read again from the session. */
    fun onCartChanged() {
        // List equality compares the lines element by element; when nothing changed, local state
        // including removals is kept.
        if (OrderSession.getCartProducts() == cartProducts) return
        cart.clear()
        // Replaces every line, including removed ones, whose marks are cleared on the next line.
        cart.addAll(OrderSession.getCartProducts())
        removedIds.clear()
        // Out-of-stock marks survive only for lines still in the new cart.
        outOfStockIds.retainAll(cart.map { it.uniqueId }.toSet())
        priceOrder(appliedPromo)
        present()
    }

    fun shouldShowPlaceOrderButton(): Boolean = cartProducts.isNotEmpty()

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /** A cart rebuilt from a past order goes back only after the user agrees to leave it. */
    fun onBackPressed() {
        if (isFromOrderHistory) view?.presentEditCartModal() else view?.presentExitScreen()
    }

    fun configure(policy: Policy?, currencySymbol: String?, promoCode: String?, isFromOrderHistory: Boolean) {
        this.policy = policy
        this.currencySymbol = currencySymbol.orEmpty()
        this.isFromOrderHistory = isFromOrderHistory
        // Each configure resets the tick to the policy's accepted value.
        termsChecked = policy?.isAccepted ?: false
        // A method chosen earlier is kept; the default applies only while none is set.
        paymentMethod = paymentMethod ?: defaultPaymentMethod()
        val promo = OrderSession.promoCode ?: promoCode
        // The session's code wins over the passed one and is tried only the first time, while
        // promoText is still null. Otherwise the order is repriced with the code that last
        // succeeded, if any.
        if (!promo.isNullOrBlank() && promoText == null) {
            promoText = promo
            priceOrder(promo)
        } else {
            priceOrder(appliedPromo)
        }
        present()
    }

    fun fetchDeliveryLocations(vendorId: String) {
        orderReceiptPresenter.fetchDeliveryLocations(vendorId)
    }

    fun onDeliveryLocationsLoaded(deliveryLocations: List<OrderDeliveryLocationModel>) {
        locations = deliveryLocations
        // Prefers the session's saved location, then the first one. An empty list leaves location
        // and time as they were.
        val chosen = deliveryLocations.firstOrNull { it.id == OrderSession.locationId } ?: deliveryLocations.firstOrNull()
        // The saved time is used only if it belongs to the chosen location; otherwise
        // selectLocation takes that location's first time.
        chosen?.let { selectLocation(it, it.times.firstOrNull { t -> t.id == OrderSession.deliveryTimeId }) }
        priceOrder(appliedPromo)
        present()
    }

    fun onDeliveryLocationSelected(name: String, cost: Float) {
        // The first location with that name is chosen, and its time resets to its first one.
        locations.firstOrNull { it.name == name }?.let { selectLocation(it, null) }
        priceOrder(appliedPromo)
        present()
    }

    fun onDeliveryTimeSelected(title: String) {
        // A title not among the current location's times leaves the time unchanged. Only the
        // display is redrawn; no new price is requested.
        location?.times?.firstOrNull { it.title == title }?.let {
            time = it
            OrderSession.deliveryTimeId = it.id
        }
        present()
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
        // A card choice is saved to preferences, where defaultPaymentMethod reads it on a later
        // configure.
        if (paymentMethod is PaymentMethod.CardMethod) sharedPrefWrapper.cardId = paymentMethod.id
        priceOrder(appliedPromo)
        present()
    }

    /** The tipping sheet sends the order: [tipIndex] is the chosen option's tip value (0: none). */
    fun onTipSelected(tipIndex: Int, amount: Float) {
        placeOrder(tipIndex, amount)
    }

    fun onPlaceOrderClick() {
        val products = cartProducts
        if (products.isEmpty()) {
            // Maps removed uniqueIds back to menu ids through the kept cart lines. first() relies
            // on every removed id still being in cart: removals only add ids of existing lines,
            // and onCartChanged clears both together.
            view?.presentEmptyCart(removedIds.map { id -> cart.first { it.uniqueId == id }.id })
            return
        }
        // The checks run in this order and stop at the first that fails: stock, delivery fields
        // and location, terms, payment method, then tipping or placing.
        if (outOfStockIds.any { id -> products.any { it.uniqueId == id } }) {
            view?.presentOutOfStockProduct()
            return
        }
        // required is compared with the string "true", and a blank answer counts as missing.
        val missingField = location?.additionalFields.orEmpty()
            .any { it.required == "true" && customFieldResponses[it.id].isNullOrBlank() }
        // A vendor with locations but none chosen is blocked too; showErrors tells the delivery
        // row to flag the problems.
        if (missingField || (locations.isNotEmpty() && location == null)) {
            showErrors = true
            present()
            return
        }
        if (policy?.isMandatory == true && !termsChecked) {
            termsWarning = true
            present()
            return
        }
        if (paymentMethod == null) {
            view?.presentSelectPayment()
            return
        }
        if (!OrderSession.vendor?.details?.tipOptions.isNullOrEmpty()) {
            // The tipping sheet prices the session's cart, so it gets this screen's edits first.
            OrderSession.setCartProducts(products)
            view?.showTipping()
            return
        }
        // With no tip options the order is placed at once with no tip, at the server total or,
        // before any price, at the local subtotal.
        placeOrder(0, price?.totals?.amount ?: subtotal())
    }

    fun onPriceLoaded(details: OrderPriceDetails, promoCode: String?) {
        price = details
        // Only a non-blank code is recorded as applied; a plain reprice leaves the promo state
        // alone.
        if (!promoCode.isNullOrBlank()) {
            appliedPromo = promoCode
            OrderSession.promoCode = promoCode
            promoSuccess = true
            promoError = null
        }
        present()
    }

    /**
     * A failure without a code only redraws, and the previous price stays.
     */
    fun onPriceError(message: String?, promoCode: String?) {
        if (!promoCode.isNullOrBlank()) {
            // The code was refused: it is shown as invalid and the order is priced without it.
            promoSuccess = false
            promoError = message
            appliedPromo = null
            OrderSession.promoCode = null
            // This can't loop, because the error for a null code comes back with no code and stops
            // at the check above.
            priceOrder(null)
        }
        present()
    }

    fun onOrderPlaced(order: OrderPlaced) {
        placing = false
        view?.hideLoading()
        // The session cart becomes the placed cart, with this screen's removals and counts.
        OrderSession.setCartProducts(cartProducts)
        view?.presentOrderSuccess(order.orderNumber ?: order.orderId.orEmpty())
    }

    /** A refused order: sold-out products are marked for removal, otherwise the server's message. */
    fun onOrderFailed(message: String?, soldOutIds: List<String>) {
        placing = false
        view?.hideLoading()
        if (soldOutIds.isNotEmpty()) {
            // New marks add to earlier ones; only onCartChanged drops them.
            outOfStockIds.addAll(soldOutIds)
            present()
            view?.presentOutOfStockProduct()
        } else if (!message.isNullOrBlank()) {
            view?.presentOrderErrorMessage(message)
        } else {
            view?.presentGenericError()
        }
    }

    private fun placeOrder(gratuityId: Int, cost: Float) {
        val vendorId = OrderSession.vendor?.details?.vendorID
        if (vendorId == null) {
            view?.presentGenericError()
            return
        }
        // Checked after the vendor, so a second tap while placing does nothing, not even
        // showLoading.
        if (placing) return
        placing = true
        view?.showLoading()
        // Only non-blank custom field answers are sent.
        orderReceiptPresenter.placeOrder(
            cardId(), vendorId, cost, cartProducts, appliedPromo, OrderSession.orderTime, location?.id, time?.id,
            customFieldResponses.filterValues { it.isNotBlank() }, gratuityId, paymentType(),
        )
    }

    private fun priceOrder(promoCode: String?) {
        // Pricing is skipped without a vendor or with an empty cart, so price keeps its last
        // value.
        val vendorId = OrderSession.vendor?.details?.vendorID ?: return
        if (cartProducts.isEmpty()) return
        orderReceiptPresenter.priceOrder(
            cardId(), vendorId, cartProducts, promoCode, OrderSession.orderTime, location?.id, time?.id, paymentType(),
        )
    }

    private fun selectLocation(chosen: OrderDeliveryLocationModel, chosenTime: OrderDeliveryTimesModel?) {
        location = chosen
        time = chosenTime ?: chosen.times.firstOrNull()
        OrderSession.locationName = chosen.name
        OrderSession.locationId = chosen.id
        OrderSession.floorId = chosen.floorId
        OrderSession.deliveryTimeId = time?.id
        // The order date becomes today, formatted as yyyy-MM-dd in US locale, each time a location
        // is chosen.
        OrderSession.orderTime = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }

    private fun defaultPaymentMethod(): PaymentMethod? {
        val types = OrderSession.vendor?.details?.paymentTypes.orEmpty()
        val cardId = sharedPrefWrapper.cardId
        return when {
            // A saved card is used only when the vendor accepts PAY_NOW, and pay on arrival only
            // when it is the vendor's sole type; otherwise the user must choose.
            PaymentType.PAY_NOW in types && !cardId.isNullOrEmpty() -> PaymentMethod.CardMethod(cardId, "", "")
            types == listOf(PaymentType.PAY_ON_ARRIVAL) -> PaymentMethod.PayOnArrivalMethod
            else -> null
        }
    }

    private fun cardId(): String = (paymentMethod as? PaymentMethod.CardMethod)?.id.orEmpty()

    /**
     * With no method chosen, the vendor's first listed type is used, or INVALID_TYPE if it lists
     * none.
     */
    private fun paymentType(): PaymentType = when (paymentMethod) {
        is PaymentMethod.CardMethod -> PaymentType.PAY_NOW
        PaymentMethod.PayOnArrivalMethod -> PaymentType.PAY_ON_ARRIVAL
        else -> OrderSession.vendor?.details?.paymentTypes?.firstOrNull() ?: PaymentType.INVALID_TYPE
    }

    /**
     * Sums price times count as Double, then narrows. Lines priced in ProductOptionsFragment
     * already include their addons. Example: 2.50 x 2 plus 1.00 x 1 gives 6.00.
     */
    private fun subtotal(): Float = cartProducts.sumOf { (it.price * it.count).toDouble() }.toFloat()

    /**
     * Rebuilds every row from state on each call; scrollPosition defaults to -1 and is passed
     * through unchanged.
     */
    private fun present(scrollPosition: Int = -1) {
        val view = view ?: return
        val items = ArrayList<BaseAdapterItem<*>>()
        OrderSession.vendor?.details?.name?.let { items.add(ProductHeaderAdapterItem(it)) }
        // Walks the whole cart, so removed and zero-count lines still get rows, marked by their
        // flags.
        cart.forEach { product ->
            val outOfStock = product.uniqueId in outOfStockIds
            // isEditing is on for every row once any line is out of stock.
            items.add(
                CartProductAdapterItem(
                    uniqueId = product.uniqueId,
                    id = product.id,
                    name = product.name,
                    count = product.count,
                    productBaseCost = product.price,
                    productCost = product.price * product.count,
                    currencySymbol = currencySymbol,
                    addons = product.addons.map { addon ->
                        ProductAddonItem(addon.productOptionId, addon.name ?: addon.productOptionId, "", addon.price, currencySymbol)
                    },
                    isRemoved = product.uniqueId in removedIds,
                    isOutOfStock = outOfStock,
                    isEditing = outOfStockIds.isNotEmpty(),
                    onProductClicked = ::onProductClicked,
                    onAmountChanged = ::onAmountChanged,
                    onRemoveProductClicked = ::onRemoveProductClicked,
                )
            )
        }
        // The delivery row appears only once a location is chosen. It shares the live
        // customFieldResponses map, which updateResponse writes into without redrawing.
        location?.let { chosen ->
            items.add(
                DeliveryOptionsAdapterItem(
                    deliveryLocation = chosen.name,
                    deliveryTime = time?.title,
                    currencySymbol = currencySymbol,
                    deliveryAmount = chosen.cost,
                    customFields = chosen.additionalFields,
                    customFieldResponses = customFieldResponses,
                    showErrors = showErrors,
                    singleLocation = locations.size <= 1,
                    singleTime = chosen.times.size <= 1,
                    onLocationClick = { onLocationClick() },
                    onTimeClick = { _, _ -> onTimeClick() },
                    updateResponse = { id, text -> customFieldResponses[id] = text },
                )
            )
        }
        // Adding a code prices with it without redrawing, so the row changes when onPriceLoaded or
        // onPriceError calls present. Removing clears the code here and in the session, reprices
        // and redraws at once.
        items.add(
            PromoCodeAdapterItem(
                promoCode = promoText,
                discountAmount = if (promoSuccess == true) price?.totals?.discount else null,
                wasSuccessful = promoSuccess,
                errorMessage = promoError,
                onAddClicked = { code ->
                    promoText = code
                    promoSuccess = null
                    priceOrder(code)
                },
                onRemoveClicked = {
                    promoText = ""
                    appliedPromo = null
                    OrderSession.promoCode = null
                    promoSuccess = null
                    promoError = null
                    priceOrder(null)
                    present()
                },
                clearPromoStatus = { code ->
                    promoText = code
                    promoSuccess = null
                    promoError = null
                },
            )
        )
        // A terms row only with a policy; ticking clears the warning without redrawing.
        policy?.let { terms ->
            items.add(
                TermsAndConditionsItem(
                    checked = termsChecked,
                    termsRequired = terms.isMandatory,
                    termsTitle = terms.title,
                    showWarning = termsWarning,
                    onTermsClicked = { this.view?.presentTerms() },
                    onCheckChanged = { checked ->
                        termsChecked = checked
                        termsWarning = false
                    },
                )
            )
        }
        view.presentOrderSummaryItems(items, scrollPosition)
        // Prefers the server's formatted total; a missing or blank one falls back to the local
        // subtotal formatted with the symbol.
        val total = price?.formattedTotals?.amount?.takeIf { it.isNotBlank() } ?: subtotal().formatCurrency(currencySymbol)
        val text = if (paymentMethod == null) {
            resourceWrapper.getString(R.string.ordering_select_payment_method)
        } else {
            resourceWrapper.getString(R.string.ordering_place_order, total)
        }
        // Disabled only when no lines remain; the other checks happen on click.
        view.presentPlaceOrderButton(text, cartProducts.isNotEmpty())
    }

    private fun onProductClicked(item: CartProductAdapterItem) {
        // Looks up the menu product by its id; a product no longer on the menu does nothing.
        val product = OrderSession.vendor?.menu.orEmpty().flatMap { it.products }.firstOrNull { it.id == item.id } ?: return
        val cartProduct = cart.firstOrNull { it.uniqueId == item.uniqueId } ?: return
        // The size goes to the editor as an index into the product's prices; a size not found
        // becomes 0.
        val sizeIndex = product.prices.indexOfFirst { it.id == cartProduct.size }.coerceAtLeast(0)
        view?.presentEditProduct(product, cartProduct.uniqueId, cartProduct.count, sizeIndex, null)
    }

    private fun onAmountChanged(uniqueId: String, count: Int) {
        val index = cart.indexOfFirst { it.uniqueId == uniqueId }
        if (index < 0) return
        // A count of 0 keeps the line in cart but leaves it out of cartProducts.
        cart[index] = cart[index].copy(count = count)
        priceOrder(appliedPromo)
        present()
    }

    private fun onRemoveProductClicked(uniqueId: String) {
        val product = cart.firstOrNull { it.uniqueId == uniqueId } ?: return
        removedIds.add(uniqueId)
        view?.presentTrackProductRemoved(product.id)
        // Removing the last line shows the empty cart instead of pricing, since priceOrder would
        // return early anyway.
        if (cartProducts.isEmpty()) {
            view?.presentEmptyCart(removedIds.map { id -> cart.first { it.uniqueId == id }.id })
        } else {
            priceOrder(appliedPromo)
        }
        present()
    }

    private fun onLocationClick() {
        // Needs a chosen location. Names and costs are in the same order as locations.
        val chosen = location ?: return
        view?.presentDeliveryLocationSelector(
            chosen,
            ArrayList(locations.map { it.name }),
            ArrayList(locations.map { it.cost }),
        )
    }

    private fun onTimeClick() {
        val chosen = location ?: return
        // Both a location and a time are needed.
        val current = time ?: return
        view?.presentDeliveryTimeSelector(current, ArrayList(chosen.times.map { it.title }))
    }
}
