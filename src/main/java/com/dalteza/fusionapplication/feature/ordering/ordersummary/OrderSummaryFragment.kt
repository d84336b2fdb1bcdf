/*
 * Runs the order summary screen: user actions go to an OrderSummaryPresenter, and the presenter
 * answers through the Listener callbacks that render the item list, update the place-order button,
 * open selection dialogs and bottom sheets, and navigate. The presenter is built in onCreate
 * together with an OrderReceiptPresenter that is linked back to it. It is attached in
 * onViewCreated and onResume and detached in onPause. OrderSession is the shared state: the cart
 * is written to it before going back or editing a product, it is read for purchase analytics, and
 * a back-stack listener asks the presenter to reload after an edit. Arguments are read in
 * initializeData, which must run before initializeControls configures the presenter.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import android.text.SpannableString
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.common.ActivityEventListener
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.SelectionDialogFragment
import com.dalteza.fusionapplication.common.SelectionListener
import com.dalteza.fusionapplication.common.SelectionOption
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryTimesModel
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.policy.Policies
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.feature.legal.ActivityTerms
import com.dalteza.fusionapplication.feature.ordering.orderconfirmation.OrderConfirmationFragment
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment
import com.dalteza.fusionapplication.feature.ordering.tipping.OrderTippingBottomSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import databinding.FragmentOrderSummaryBinding
import app.text.RecyclerViewUtils
import app.text.formatSignedCurrency
import javax.inject.Inject
import ordersupport.OrderSession
import session.PaymentTypeMapper
import policy.PoliciesStore

/**
 * Hosts the screen and implements the presenter's Listener; as an ActivityEventListener it
 * receives MainActivity events in onEvent while the fragment is started.
 */
class OrderSummaryFragment :
    Hilt_OrderSummaryFragment(R.layout.fragment_order_summary),
    ActivityEventListener,
    OrderSummaryPresenter.Listener {
    // region Fields

    @Inject
    lateinit var hostApi: HostApi

    /**
     * Created in onCreate, so any use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var orderSummaryPresenter: OrderSummaryPresenter

    /**
     * Bound to the current view and valid only while it exists, which is why the posted runnable
     * and presentOrderSummaryItems check view first.
     */
    private val binding by viewBinding(FragmentOrderSummaryBinding::bind)

    /**
     * Once initializeData runs, this is the same Bundle object as the fragment arguments;
     * presentEditProduct writes into it and passes it on.
     */
    private var bundle: Bundle? = null
    /**
     * Taken from the building config and handed to the presenter in initializeControls.
     */
    private var defaultPromoCode: String? = null

    /**
     * Decides after layout whether the list can scroll and whether the place-order button shows.
     * Example: with 5 items and positions 0 to 4 all fully visible, allowScrolling is false and
     * the button is shown; if only 0 to 3 fit, the button shows only when the presenter says so.
     */
    private val buttonRunnable = Runnable {
        if (view == null) {
            return@Runnable
        }

        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager? ?: return@Runnable
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()

        // An empty list gives first as RecyclerView.NO_POSITION (-1), which also counts as
        // scrollable here.
        val allowScrolling = first != 0 || last != layoutManager.itemCount - 1
        val visibility = if (!allowScrolling || orderSummaryPresenter.shouldShowPlaceOrderButton()) View.VISIBLE else View.GONE

        binding.btnPlaceOrder.visibility = visibility

        // Post the call to enable/disable scrolling until after the RecyclerView has yielded.
        binding.recyclerView.post {
            orderSummaryPresenter.setScrollEnabled(allowScrolling)
        }
    }
    /**
     * Starts as "now"; initializeControls turns "editDaily" into "daily" and sets isEditDaily.
     */
    private var orderType = "now"
    private var isEditDaily = false
    private var thisVendorPolicy : Policy? = null
    /**
     * Kept on the fragment, not the view, so delivery locations are fetched once per instance even
     * when the view is rebuilt from the back stack.
     */
    private var fetchedLocations = false
    /**
     * Set from the "OrderHistory" argument; it adds reorder tagging to purchase analytics and is
     * passed to the presenter and the confirmation screen.
     */
    private var isFromOrderHistory = false

    // endregion

    // region Initialisation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each fragment instance gets its own repositories and presenters; hostApi must already be
        // injected here, which Hilt does in onAttach.
        val orderRepository = OrderRepository()
        val paymentRepository = PaymentRepositoryImpl(hostApi)

        val orderReceiptPresenter = OrderReceiptPresenter(orderRepository, paymentRepository)
        orderSummaryPresenter = OrderSummaryPresenter(orderReceiptPresenter, sharedPrefWrapper, resourceWrapper)

        // Links the receipt presenter back to the summary presenter once both exist, since each
        // holds the other.
        orderReceiptPresenter.setOrderSummaryPresenter(orderSummaryPresenter)
        // Registered for the fragment's whole life and removed in onDestroy; cartListener is a
        // property set during construction, so it is ready here although declared below.
        parentFragmentManager.addOnBackStackChangedListener(cartListener)
    }

    /** A product edited on the options screen comes back through the session's cart. */
    private val cartListener = androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
        // Back-stack changes are ignored unless this fragment is resumed, so the presenter reloads
        // only while this screen is active.
        if (isResumed) orderSummaryPresenter.onCartChanged()
    }

    override fun onDestroy() {
        // Matches the registration in onCreate; without it the parent FragmentManager would keep
        // calling into a destroyed fragment.
        parentFragmentManager.removeOnBackStackChangedListener(cartListener)
        super.onDestroy()
    }

    /**
     * Needs initializeData to have run first, because configure reads defaultPromoCode and
     * isFromOrderHistory.
     */
    private fun initializeControls() {
        cbreToolbar.showBackButton()
        cbreToolbar.setOnBackClickListener {
            handleBackPress()
        }

        // An "editDaily" order becomes "daily" with isEditDaily set; on later view rebuilds
        // orderType is already "daily", so the flag keeps its earlier value.
        if (orderType.equals("editDaily", ignoreCase = true)) {
            isEditDaily = true
            orderType = "daily"
        }

        binding.btnPlaceOrder.setOnClickListener {
            orderSummaryPresenter.onPlaceOrderClick()
        }

        val policies: Policies = PoliciesStore.getInstance().policies
        // Without a vendor ID the policy keeps its previous value, null on the first pass, and the
        // terms screen receives that.
        OrderSession.getVendor()?.details?.vendorID?.let { vendorID ->
            thisVendorPolicy = policies.getPolicyForVendor(vendorID)
        }

        orderSummaryPresenter.configure(
            thisVendorPolicy,
            cbreConfig.building.currencySymbol,
            defaultPromoCode,
            isFromOrderHistory
        )
    }

    private fun initializeData() {

        // Collect information from the arguments.
        arguments?.let {
            bundle = it
            // getBoolean yields false when the key is missing, so plain orders count as not from
            // history.
            isFromOrderHistory = it.getBoolean("OrderHistory") // was this from resaved/reordered from the order history screen?
        }


        // Read again on each view creation.
        defaultPromoCode = cbreConfig.building.defaultPromoCode
    }

    // endregion

    // region Navigation

    private fun handleBackPress() {
        // The toolbar back button and activity event 1 both land here; the presenter decides what
        // back does and answers through its callbacks.
        orderSummaryPresenter.onBackPressed()
    }

    private fun showOrderConfirmation(orderResponse: String) {
        // Show the Order confirmation screen.
        OrderConfirmationFragment
                .newInstance(orderResponse, isFromOrderHistory)
                .display(requireActivity())
    }

    // endregion

    // region Order Summary

    override fun presentOrderSummaryItems(adapterItems: List<BaseAdapterItem<*>>, scrollPosition: Int) {
        // Belt and braces
        if (view == null) {
            return
        }

        val recyclerView = binding.recyclerView

        RecyclerViewUtils.submitItems(recyclerView, adapterItems)

        // A negative scrollPosition means no scroll, and no scrolling is attempted before an
        // adapter is set.
        if (recyclerView.adapter != null && scrollPosition >= 0) {
            recyclerView.smoothScrollToPosition(scrollPosition)
        }

        // Removing first leaves a single pending run however many updates arrive in a row; posting
        // lets it read positions after the new items are laid out.
        recyclerView.removeCallbacks(buttonRunnable)
        recyclerView.post(buttonRunnable)
    }

    override fun presentPlaceOrderButton(text: String, enabled: Boolean) {
        binding.btnPlaceOrder.text = text
        binding.btnPlaceOrder.setFakeDisabled(!enabled)
    }

    override fun presentEditCartModal() {
        // Confirming leaves the screen; the other ModalListener methods are not overridden here.
        CbreModalDialog.newInstance(
                CbreModalDialog.DisplayMode.EDIT_CART,
                object : CbreModalDialog.ModalListener {
                    override fun onCtaClick() {
                        onBackPressed()
                    }
                }
        ).show(parentFragmentManager, "edit_cart")
    }

    override fun presentExitScreen() {
        // Set the products to OrderSession to keep track of the edited cart
        OrderSession.setCartProducts(orderSummaryPresenter.cartProducts)
        // Get back to the screen where user came from
        onBackPressed()
    }

    /**
     * Returns without navigating when no arguments were set, though the cart has already been
     * saved to the session.
     */
    override fun presentEditProduct(product: Product, uniqueProductId: String, productCount: Int, productSize: Int, incomplete: String?) {
        // Set the products to OrderSession to keep track of the edited cart
        OrderSession.setCartProducts(orderSummaryPresenter.cartProducts)

        // Navigate to the Edit product options.
        val bundle = this.bundle
        if (bundle == null) {
            return
        }

        // Writes into the shared arguments Bundle; count, guid, size and incomplete replace any
        // earlier values, and incomplete may be null.
        bundle.remove("Product")
        bundle.putSerializable("Product", product)
        bundle.putInt("Product_Count", productCount)
        bundle.putString("Product_Guid", uniqueProductId)
        bundle.putInt("Product_Size", productSize)
        bundle.putString("Product_Incomplete", incomplete)

        ProductOptionsFragment.newInstance(bundle).display(requireActivity())
    }

    // endregion

     override fun presentTrackProductRemoved(id: String) {
         // Uses the same analytics path as EmptyCartCallback.
         sendRemoveCartToAnalytics(id)
     }

    // region Delivers Locations

    override fun presentDeliveryLocationSelector(location: OrderDeliveryLocationModel, deliveryLocations: ArrayList<String>, deliveryCosts: ArrayList<Float>) {
        // Builds one option per location, paired by index with deliveryCosts, which must be at
        // least as long. Example: costs [0.0, 2.5] give the first option no price and the second
        // the signed currency text for 2.5. The preselected index is -1 when the current location
        // name is not in the list.
        val currencySymbol = cbreConfig.building.currencySymbol
        val array = ArrayList<SelectionOption>()
        // One builder is reused across iterations and cleared after each option.
        val sb = StringBuilder()

        for (i in deliveryLocations.indices) {
            val formattedPrice = deliveryCosts[i]?.let { cost ->
                if (cost != 0.0f) {
                    sb.append(cost.formatSignedCurrency(currencySymbol))
                    sb.toString()
                } else {
                    null
                }
            }

            array.add(SelectionOption(deliveryLocations[i], formattedPrice))
            sb.clear()
        }

        // Present the selection dialog.
        SelectionDialogFragment
                .newInstance(array, deliveryLocations.indexOf(location.name), object : SelectionListener {
                    // The position indexes both lists, so the chosen name and its cost reach the
                    // presenter together.
                    override fun onSelection(position: Int) {
                        orderSummaryPresenter.onDeliveryLocationSelected(deliveryLocations[position], deliveryCosts[position])
                    }
                })
                .show(parentFragmentManager, "location")
    }

    override fun presentDeliveryTimeSelector(time: OrderDeliveryTimesModel, timesArray: ArrayList<String>) {
        // Time options carry no price; the current title's index, or -1 if absent, is preselected.
        val array = timesArray.map { SelectionOption(it, null) }

        // Present the selection dialog.
        SelectionDialogFragment
                .newInstance(array, timesArray.indexOf(time.title), object : SelectionListener {
                    override fun onSelection(position: Int) {
                        orderSummaryPresenter.onDeliveryTimeSelected(timesArray[position])
                    }
                })
                .show(parentFragmentManager, "time")
    }

    // endregion

    override fun presentTerms() {
        // Opens the terms read-only with the policy found in initializeControls, which may be
        // null.
        val intent = ActivityTerms.createIntent(requireContext(), thisVendorPolicy, ActivityTerms.Mode.READ)
        startActivity(intent)
    }

    override fun presentSelectPayment() {
        // Vendor details may be null, in which case the mapper receives null payment types.
        val details = OrderSession.getVendor()?.details
        val paymentTypes = PaymentTypeMapper.map(details?.paymentTypes)
        val label = OrderSession.getVendor()?.details?.paymentLabel
        val bottomSheet = SelectPaymentMethodBottomSheet.newInstance(paymentTypes, label)

        // The chosen method goes straight to the presenter.
        bottomSheet.listener = SelectPaymentMethodBottomSheet.OnPaymentMethodSelectedListener { paymentMethod ->
            orderSummaryPresenter.onPaymentMethodSelected(paymentMethod)
        }

        bottomSheet.show(parentFragmentManager, null)
    }

    override fun showTipping() {
        val bottomSheet = OrderTippingBottomSheet.newInstance()

        // Both the tip index and its formatted text are forwarded.
        bottomSheet.listener = OrderTippingBottomSheet.TipSelectionListener { index, formatted ->
            orderSummaryPresenter.onTipSelected(index, formatted)
        }

        bottomSheet.show(parentFragmentManager, null)
    }

    override fun presentGenericError() {
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.ORDER_ERROR)
                .show(parentFragmentManager, "order_error")
    }

    override fun presentOrderErrorMessage(errorMessage: String) {
        // Shows errorMessage as the body under a fixed title, with a close label as the button
        // text.
        val title = getStringFromResourceWrapper(R.string.ordering_problem_with_order)
        CbreModalDialog.newInstance(
                title,
                SpannableString(errorMessage),
                null,
                getStringFromResourceWrapper(R.string.common_close)).show(
                parentFragmentManager, "order_error")
    }

    /**
     * Purchase events are built from the session cart before the confirmation screen opens.
     */
    override fun presentOrderSuccess(orderResponse: String) {
        // Track order details analytics.
        prepareOrderDetailTracker()


        // Navigate to the Order Confirmaiton screen.
        showOrderConfirmation(orderResponse)
    }

    /**
     * The callback keeps this fragment so it can report removals and go back once confirmed.
     */
    override fun presentEmptyCart(removedIds: List<String>) {
        // Present modal dialog
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.EMPTY_CART, EmptyCartCallback(removedIds, this))
            .show(
                parentFragmentManager,
                "empty_cart"
            )
    }

    override fun presentOutOfStockProduct() {
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.SOLD_OUT_PRODUCTS)
            .show(
                parentFragmentManager,
                "sold_out"
            )
    }


    // Exposed for the EmptyCartCallback.
    internal fun sendRemoveCartToAnalytics(productId: String?) {
        // Returns without tracking once detached, since there is no context; productId is also
        // used as the event label.
        val context = context ?: return
        val extras = bundleOf(EventParameter.PRODUCT_ID.key to productId)

        AnalyticsTracker.trackEvent(
                context,
                EventName.FOOD_AND_BEV_REMOVE_FROM_CART.key,
                EventCategory.FOOD_AND_BEV.key,
                productId,
                extras
        )
    }

    private fun prepareOrderDetailTracker() {
        // Only products whose tracked flag is false get a purchase event, and this method does not
        // set the flag.
        val products = OrderSession.getCartProducts().filter { !it.tracked }

        for (product in products) {
            configureEventTrack(product.name, product.id)
        }
    }

    private fun configureEventTrack(name: String, id: String) {
        // The reorder parameter is added only for orders from history.
        val params = Bundle().apply {
            putString(EventParameter.PRODUCT_NAME.key, name)
            putString(EventParameter.PRODUCT_ID.key, id)

            if (isFromOrderHistory) {
                putString(EventParameter.RE_ORDER.key, "Yes")
            }
        }

        AnalyticsTracker.trackEvent(
            context,
            "ecommerce_purchase",
            EventCategory.FOOD_AND_BEV.key,
            id,
            params
        )
    }

    // region UI Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach the Presenter.
        orderSummaryPresenter.attachView(this)

        initializeData()
        AnalyticsTracker.trackScreen(
                activity,
                ScreenName.F_B_ORDER_SUMMARY.key,
                EventCategory.FOOD_AND_BEV.key,
                null
        )

        initializeControls()

        // Fetch the delivery locations
        if (!fetchedLocations) {
            // Get the vendor for the order.
            val vendorId = OrderSession.getVendor()?.details?.vendorID
            // With no vendor nothing is fetched, yet fetchedLocations is still set, so there is no
            // retry on later view creation.
            if (vendorId != null) {
                orderSummaryPresenter.fetchDeliveryLocations(vendorId)
            }

            fetchedLocations = true
        }
    }

    override fun onStart() {
        // The host activity must be a MainActivity; events are received only between onStart and
        // onStop.
        super.onStart()

        // Subscribe to any activity events
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onEvent(event: Int) {
        // Only event 1 is handled, taking the same path as the toolbar back button; other values
        // are ignored.
        when(event) {
            1 -> handleBackPress()
        }
    }

    override fun onResume() {
        super.onResume()

        // Attach the Presenter.
        orderSummaryPresenter.attachView(this)

        // Pairs with the detach in onPause; on first display the presenter is attached twice, in
        // onViewCreated and here.
        val activity = this.activity
        // Other host activities leave the bottom navigation as it is.
        if (activity is MainActivity) {
            // Hide bottom navigation
            activity.setBottomNavigationVisibility(View.GONE)
        }


    }

    // Cleanup when the view is backgrounded.
    override fun onPause() {
        // Passing null detaches the presenter until onResume attaches it again.
        super.onPause()

        // Detach the Presenter
        orderSummaryPresenter.attachView(null)
    }

    override fun onStop() {
        super.onStop()

        // Unsubscribe from activity events.
        (requireActivity() as MainActivity).setListener(null)
    }

    // endregion

    companion object {
            /**
             * Arguments set here are read by initializeData when the view is created.
             */
            fun newInstance(bundle: Bundle) = OrderSummaryFragment().apply {
                arguments = bundle
            }
        }
}
