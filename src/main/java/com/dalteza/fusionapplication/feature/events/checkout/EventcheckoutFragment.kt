/*
 * Runs the checkout screen for booking one session of an event. The arguments supply the event, a
 * session index, a cost breakdown and a booking payload. From these the screen builds an order
 * summary list, the payment options and the terms and policy consent blocks. A tap on either
 * place-order button checks that a payment method is chosen and that mandatory consent is given,
 * then asks the presenter to accept the policies or to submit the booking. The presenter answers
 * through the View callbacks: saved cards, new prices, a Stripe payment challenge whose result
 * comes back in onActivityResult, success or errors. The presenter is built in onCreate, attached
 * in onViewCreated and onResume, and detached in onPause.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.data.repository.PolicyRepository
import com.dalteza.fusionapplication.databinding.FragmentEventCheckoutBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.bookings.EventBookingSuccessFragment
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.runOnContext
import com.matter.uncommons.R
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import costrows.CostRowItem
import costrows.SummaryRowItem
import customfields.CustomFieldCostMapper
import dividers.DividerRowItem
import extensions.PaymentResultListener
import adapter.BaseAdapterItem
import app.text.RecyclerViewUtils
import extensions.StripeResultHandler
import app.text.formatCurrency
import javax.inject.Inject
import sectionheaders.ListSectionHeaderItem
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

/**
 * Implements the presenter's View callbacks; the Hilt base class fills the injected hostApi field
 * before onCreate uses it to build the presenter.
 */
class EventcheckoutFragment :
    Hilt_EventcheckoutFragment(R.layout.fragment_event_checkout), EventcheckoutPresenter.View {
    /**
     * Created in onCreate; every call goes through ?., so a call made before creation does
     * nothing.
     */
    private var presenter: EventcheckoutPresenter? = null
    private var currentEvent: EventDetails? = null
    /**
     * -1 marks a missing session index, and onViewCreated then shows an error instead of the
     * checkout.
     */
    private var sessionPosition: Int = -1
    /**
     * Copied from the cost item's totalCost in renderUI. Zero means a free order: no payment
     * options are offered, no method is required and no payment_timing is added to the payload.
     */
    private var totalCostOfEvent: Float = 0f
    private var currencySymbolOfEvent: String = ""
    /**
     * Booking request body. It starts from the arguments, gains "cost" in renderUI and
     * payment_timing/card_id during validation, and is sent to both submitBooking and
     * validateCost.
     */
    private var payLoadData: Map<String, Any?> = mutableMapOf()
    private var adHocOrderCostItem: AdHocOrderCostItem? = null
    /**
     * Both consent policies come from the event's policies(); a null value means that block is
     * neither shown nor checked.
     */
    private var policies: Policy? = null
    private var terms: Policy? = null
    private fun setupToolbar() {
        cbreToolbar.setOnBackClickListener {
            onBackPressed()
        }
    }

    /**
     * Posting defers the scroll until after the pending layout pass, so view.top reflects the
     * consent view after it has just been re-shown.
     */
    private fun focusOnView(view: View) {
        Handler().post {
            binding?.apply {
                scrollView.scrollTo(0, view.top)
            }
        }
    }

    private val binding by viewBinding(FragmentEventCheckoutBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onResume attaches the view again, so attaching here covers the window between view
        // creation and the first resume.
        presenter?.attachView(this)
        setupToolbar()
        // The key is the EventDetails class name, matching the key written in newInstance.
        currentEvent = arguments?.getSerializable(EventDetails::class.java.name) as EventDetails?
        sessionPosition = arguments?.getInt("positionSession") ?: -1
        adHocOrderCostItem = arguments?.getSerializable("adhocCostItem") as AdHocOrderCostItem?
        payLoadData = arguments?.getSerializable("payLoadingData") as Map<String, Any?>
        binding?.let {
            // Needs both the event and a session index; otherwise content and button are hidden
            // and a generic error is shown.
            if (currentEvent != null && sessionPosition != -1) {
                renderUI()
            } else {
                it.scrollView.visibility = View.GONE
                it.placeEventOrderBtn.visibility = View.GONE
                showError(R.string.error)
            }
            // Runs in both branches so that exactly one of the two place-order buttons ends up
            // visible.
            updateBookButtonVisibility()
        }
    }

    /**
     * Called from onViewCreated and again from updatePrices. Each call rebuilds the whole list,
     * recomputes the total and payment options, and reassigns the button listeners, so it is safe
     * to repeat.
     */
    private fun renderUI() {
        currentEvent?.apply {
            val eventTitle = name() ?: ""
            // sessionPosition must be a valid index into sessions(); List.get throws on an
            // out-of-range value.
            val eventSession = sessions()?.get(sessionPosition)
            // For example, a time text "10:00 - 11:00" with location "Room A" becomes "10:00 -
            // 11:00 (Room A)".
            var eventTime = eventSession?.timeText() ?: ""
            eventSession?.apply {
                location()?.let { eventTime += " ($it)" }
            }
            binding?.apply {
                this.eventTitle.text = eventTitle
                sessionInfo.text = eventTime
                sessionInfo.isVisible = eventTime.isNotEmpty()
                currencySymbolOfEvent = currencySymbol() ?: ""
                //Order Details
                val orderItems: MutableList<BaseAdapterItem<*>> = mutableListOf()
                // The header's edit-cart action simply goes back to the previous screen.
                orderItems.add(
                    ListSectionHeaderItem(
                        getStringFromResourceWrapper(R.string.ordering_your_order),
                        null,
                        getStringFromResourceWrapper(R.string.ordering_edit_cart),
                        ListSectionHeaderView.ActionListener {
                            onBackPressed()
                        }
                    )
                )
                // Without a cost item the list holds only the header, and the total keeps its
                // previous value (0 on first render).
                adHocOrderCostItem?.let { item ->
                    totalCostOfEvent = item.totalCost.toFloat()
                    // Adding a pair replaces any existing "cost" entry, so a re-render after
                    // updatePrices overwrites the old total.
                    payLoadData = payLoadData + Pair("cost", item.totalCost)
                    paymentDetailsView.run {
                        // Empty when the order is free; otherwise CARD then LATER, each only if
                        // the event allows it.
                        val paymentMethods = mutableListOf<PaymentType>().apply {
                            if (totalCostOfEvent > 0) {
                                if (currentEvent?.allowsCardPayment() == true) {
                                    add(PaymentType.CARD)
                                }
                                if (currentEvent?.allowsPayLater() == true) {
                                    add(PaymentType.LATER)
                                }
                            }
                        }
                        configure(paymentMethods)
                    }
                    // Saved cards are loaded only for paid orders that accept cards; the presenter
                    // answers through presentCard.
                    if (totalCostOfEvent > 0) {
                        if (currentEvent?.allowsCardPayment() == true) {
                            runOnContext(context) { presenter?.loadPaymentCards() }
                        }
                    }
                    orderItems.add(
                        CostRowItem(
                            type = "event",
                            name = name() ?: "",
                            quantity = 1,
                            price = item.ticketCost.toFloat(),
                            currencySymbol = currencySymbolOfEvent,
                        )
                    )
                    // Each custom field cost becomes its own row, using its list index as a string
                    // when it is mapped.
                    orderItems.addAll(item.customFieldCosts.mapIndexed { index, cost ->
                        CustomFieldCostMapper.map(
                            cost,
                            index.toString(),
                            currencySymbolOfEvent
                        )
                    })
                    //Summary
                    orderItems.add(DividerRowItem())
                    val isDiscount = !item.discountDescription.isNullOrBlank()
                    // The subtotal row appears only when it differs from the total. For example,
                    // subtotal 50 and total 55 adds the row, while equal values skip it.
                    if (item.subtotal != item.totalCost) {
                        val subTotalLabel =
                            if (item.tax.taxInclusive) getStringFromResourceWrapper(R.string.ordering_sub_total_inc_tax) else getStringFromResourceWrapper(
                                R.string.ordering_sub_total
                            )
                        val subTotalValue =
                            item.subtotal.toFloat().formatCurrency(currencySymbolOfEvent, true)
                        orderItems.add(
                            SummaryRowItem(
                                type = "subTotal",
                                text = subTotalLabel,
                                value = subTotalValue,
                            )
                        )
                    }
                    // The row appears only for a non-blank description. Its value string is the
                    // description followed by the negated discount; for example, a discount of 5
                    // is formatted as minus 5 in the event currency.
                    if (isDiscount) {
                        val discountLabel = "${item.discountDescription}" + "  " + item.discount
                            .toFloat()
                            .unaryMinus()
                            .formatCurrency(currencySymbolOfEvent, true)
                        val discountValue = getStringFromResourceWrapper(R.string.ordering_discount)
                        orderItems.add(
                            SummaryRowItem(
                                type = "discount",
                                text = discountValue,
                                value = discountLabel,
                                padTop = false,
                                padBottom = false,
                                textColor = R.color.success_green,
                            )
                        )
                    }
                    // The tax row uses the named label when taxName is non-blank and the generic
                    // tax label otherwise.
                    item.tax?.apply {
                        val taxLabel = if (taxName.isNullOrBlank()) getStringFromResourceWrapper(
                            R.string.ordering_tax
                        ) else getStringFromResourceWrapper(R.string.ordering_tax_with_name, taxName)
                        val taxValue = taxComponent
                            .toFloat()
                            .formatCurrency(currencySymbolOfEvent, true)
                        orderItems.add(
                            SummaryRowItem(
                                type = "tax",
                                text = taxLabel,
                                value = taxValue,
                            )
                        )
                    }
                    // The total row always closes the summary and is padded above and below.
                    val totalLabel = getStringFromResourceWrapper(R.string.common_total)
                    val totalValue =
                        item.totalCost.toFloat().formatCurrency(currencySymbolOfEvent, true)
                    orderItems.add(
                        SummaryRowItem(
                            type = "total",
                            text = totalLabel,
                            value = totalValue,
                            padTop = true,
                            padBottom = true,
                        )
                    )
                }
                RecyclerViewUtils.setItems(orderRecyclerView, orderItems)
                //T n C ,Policies
                terms = currentEvent?.policies()?.terms()
                policies = currentEvent?.policies()?.policy()
                // True when exactly one of pay-later and card is allowed; for example, card only
                // gives true and both allowed gives false.
                val paymentHide =
                    currentEvent?.allowsPayLater() != currentEvent?.allowsCardPayment()
                // The terms block may hide payment only for a paid order with exactly one payment
                // option. Its callback re-measures the scroll view to pick the visible button.
                terms?.apply {
                    vTerms.show(
                        terms = this,
                        allowHidingPayment = totalCostOfEvent != 0f && paymentHide
                    ) {
                        this@EventcheckoutFragment.updateBookButtonVisibility()
                    }
                }
                policies?.apply {
                    vPolicies.show(
                        terms = this,
                        allowHidingPayment = totalCostOfEvent != 0f && paymentHide && this@EventcheckoutFragment.terms == null,
                    ) {
                        this@EventcheckoutFragment.updateBookButtonVisibility()
                    }
                }
                // The bottom placeholder fills the space only when neither consent block is shown.
                if (terms == null && policies == null) {
                    vBottomPlaceHolder.visibility = View.VISIBLE
                }

                //Checkout
                placeEventOrderBtn.text = getStringFromResourceWrapper(
                    R.string.ordering_place_order,
                    totalCostOfEvent.formatCurrency(currencySymbolOfEvent)
                )
                // Both buttons share the label and the action; updateBookButtonVisibility decides
                // which one the user sees.
                placeEventOrderBtnScrollable.text = getStringFromResourceWrapper(
                    R.string.ordering_place_order,
                    totalCostOfEvent.formatCurrency(currencySymbolOfEvent)
                )
                placeEventOrderBtn.setOnClickListener {
                    validateDataAndCallApi()
                }
                placeEventOrderBtnScrollable.setOnClickListener {
                    validateDataAndCallApi()
                }
            }
        }
    }

    /**
     * A null message falls back to the plain error for the given resource. Otherwise a modal shows
     * the server message.
     */
    private fun showBookingError(errorCode: Int?, errorMessage: String?, @StringRes fallback: Int) {
        if (errorMessage == null) {
            showError(fallback)
        } else {
            val dialog = CbreModalDialog.newInstance(
                getStringFromResourceWrapper(R.string.common_something_went_wrong),
                SpannableString(errorMessage),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_cross),
                getStringFromResourceWrapper(R.string.common_close),
                "",
                false,
                object : CbreModalDialog.ModalListener {
                    override fun onDismissed() {
                        super.onDismissed()
                        // Only error code 1140 makes closing the modal ask the presenter to
                        // revalidate the cost with the current payload.
                        if (errorCode == 1140) {
                            validateCostFromServer()
                        }
                    }
                }
            )
            dialog.show(parentFragmentManager, dialog.tag)
        }
    }
    /**
     * Both are set in presentPaymentChallenge and must be set before any activity result reaches
     * onActivityResult.
     */
    private lateinit var bookingId: String
    private lateinit var stripe: Stripe

    /**
     * StripeResultHandler turns the activity result into a payment result. Success and Canceled
     * both hand the booking id back to the presenter. Failed shows a generic error with a null
     * code, so its dialog never triggers cost revalidation.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        StripeResultHandler.handle(stripe, requestCode, data) { result ->
            when (result) {
                is PaymentResultListener.PaymentResult.Success -> {
                    presenter?.onPaymentResult(bookingId)
                }
                is PaymentResultListener.PaymentResult.Canceled -> {
                    presenter?.onPaymentResult(bookingId)
                }
                is PaymentResultListener.PaymentResult.Failed -> {
                    val error = getStringFromResourceWrapper(R.string.common_something_went_wrong)
                    onShowPaymentError(null, error)
                }
            }
        }
    }

    override fun presentPaymentChallenge(
        secret: String,
        key: String,
        accountId: String,
        bookingId: String
    ) {
        // The global publishable key is set first, then a Stripe client is created for the given
        // connected account.
        PaymentConfiguration.init(requireContext().applicationContext, key)
        stripe = Stripe(
            requireContext().applicationContext,
            key,
            accountId,
        )
        this.bookingId = bookingId
        // Stripe opens its authentication flow from this fragment, so the outcome returns through
        // onActivityResult with the saved bookingId.
        stripe.handleNextActionForPayment(this, secret)
    }

    /**
     * Decides between the fixed button and the one inside the scrolling content. A one-shot layout
     * listener removes itself and then checks canScrollVertically(1). If content extends below the
     * viewport, the in-content button shows and the fixed one hides; otherwise the reverse. Each
     * call registers a fresh listener.
     */
    private fun updateBookButtonVisibility() {
        binding?.let {
            var shouldShowScrollable = false
            it.scrollView.run {
                viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        shouldShowScrollable = canScrollVertically(1)
                        binding?.apply {
                            placeEventOrderBtn.visibility =
                                if (shouldShowScrollable) View.GONE else View.VISIBLE
                            placeEventOrderBtnScrollable.visibility =
                                if (shouldShowScrollable) View.VISIBLE else View.GONE

                        }
                    }
                })
            }
        }
    }

    /**
     * The modal offers opening the app's system settings through its call-to-action.
     */
    override fun presentUnknownPaymentProvider() {
        Timber.d("UnknownPaymentProvider")
        CbreModalDialog.newInstance(
            CbreModalDialog.DisplayMode.UPDATE_REQUIRED,
            object : CbreModalDialog.ModalListener {
                override fun onCtaClick() {
                    AppSettingsLauncher.openAppSettings(requireContext())
                }
            }
        ).show(parentFragmentManager, null)
    }

    /**
     * Shows the saved card as the selected payment method, which validateDataAndCallApi later
     * reads.
     */
    override fun presentCard(card: PaymentMethod.CardMethod) {
        binding?.paymentDetailsView?.paymentMethod = card
    }

    /**
     * Event bookings use event_api_error when the server sends no message.
     */
    override fun onShowPaymentError(errorCode: Int?, msg: String?) {
        showBookingError(errorCode, msg, R.string.event_api_error)
    }

    /**
     * Returns early without a host activity. It looks up the same session by index, shows the
     * success screen and then records the analytics event.
     */
    override fun eventBookedSuccessfully(refCode: String) {
        getHostActivity() ?: return
        val event: EventDetails? = currentEvent
        val session: EventSession? = event?.sessions()?.get(sessionPosition)
        EventBookingSuccessFragment
            .newInstance(refCode, null, event, session)
            .display(getHostActivity())
        AnalyticsTracker.trackEventBooked(getHostActivity(), currentEvent)
    }

    /**
     * Writing the new cost item into the arguments lets a recreated fragment start from the
     * updated prices before the screen is redrawn.
     */
    override fun updatePrices(adHocOrderCostItem: AdHocOrderCostItem) {
        arguments?.putSerializable("adhocCostItem", adHocOrderCostItem)
        this.adHocOrderCostItem = adHocOrderCostItem
        renderUI()
    }

    /**
     * Checks run in order: payment method, payment fields in the payload, then consent. Submission
     * happens only when every check passes.
     */
    private fun validateDataAndCallApi() {
        // A paid order with no method opens the payment sheet and stops; the user must tap the
        // button again afterwards.
        if (totalCostOfEvent != 0f && binding!!.paymentDetailsView.paymentMethod == null) {
            binding?.paymentDetailsView?.showPaymentSheet(parentFragmentManager)
            return
        }
        if (totalCostOfEvent != 0f) {
            val payment = binding?.paymentDetailsView?.paymentMethod
            val id = (payment as? PaymentMethod.CardMethod)?.id
            // Any stale card_id is removed first. A card with id "pm_1" adds pay_now plus card_id,
            // while a non-card method or a blank id adds pay_later.
            payLoadData = payLoadData - "card_id" + if (id.isNullOrBlank()) {
                mapOf("payment_timing" to "pay_later")
            } else {
                mapOf(
                    "payment_timing" to "pay_now",
                    "card_id" to id,
                )
            }
        }
        // The consent gate runs only when at least one consent block exists; otherwise the booking
        // is submitted directly.
        if (terms != null || policies != null) {
            val paymentHide = currentEvent?.allowsPayLater() != currentEvent?.allowsCardPayment()
            var isReadyToProceed = true
            val policiesToBeAccepted = arrayListOf<Policy>()
            terms?.let {
                // An unaccepted mandatory block is re-shown with the extra flag set and scrolled
                // into view, and the checkout is blocked. Accepted or optional blocks are still
                // added to the acceptance list.
                if (it.isMandatory && !binding!!.vTerms.isAccepted()) {
                    binding?.vTerms?.show(
                        it,
                        totalCostOfEvent != 0f && paymentHide,
                        true
                    ) {
                        updateBookButtonVisibility()
                    }
                    focusOnView(binding!!.vTerms)
                    isReadyToProceed = false
                }
                policiesToBeAccepted.add(it)
            }
            policies?.let {
                if (it.isMandatory && !binding!!.vPolicies.isAccepted()) {
                    binding?.vPolicies?.show(
                        it,
                        totalCostOfEvent != 0f && paymentHide && terms == null,
                        true
                    ) {
                        updateBookButtonVisibility()
                    }
                    // If both blocks are missing consent, both scrolls are posted and the policies
                    // scroll runs last, so it wins.
                    focusOnView(binding!!.vPolicies)
                    isReadyToProceed = false
                }
                policiesToBeAccepted.add(it)
            }
            updateBookButtonVisibility()
            if (isReadyToProceed.not()) {
                return
            }
            val args = policiesToBeAccepted
            // Only the policy acceptance is sent here; the booking itself is submitted in
            // onTnCsAccepted.
            runOnContext(context) { presenter?.acceptPolicies(args) }
        } else {
            runOnContext(context) { presenter?.submitBooking(payLoadData) }
        }
    }

    override fun onTnCsAccepted() {
        runOnContext(context) { presenter?.submitBooking(payLoadData) }

    }

    /**
     * Reached only from the error modal, after code 1140.
     */
    private fun validateCostFromServer() {
        runOnContext(context) { presenter?.validateCost(payLoadData) }
    }

    companion object {
        /**
         * The keys must match those read in onViewCreated. The cost item and the payload map go
         * into the bundle as Serializable values.
         */
        fun newInstance(
            position: Int,
            details: EventDetails?,
            adHocOrderCostItem: AdHocOrderCostItem,
            payLoadData: Map<String, Any?>
        ): EventcheckoutFragment {
            return EventcheckoutFragment().apply {
                arguments = bundleOf(
                    "positionSession" to position,
                    EventDetails::class.java.name to details,
                    "adhocCostItem" to adHocOrderCostItem,
                    "payLoadingData" to payLoadData
                )
            }
        }
    }

    @Inject
    lateinit var hostApi: HostApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresh repositories are made for each fragment instance, and only the payment repository
        // uses the injected hostApi.
        val dependencies = PresenterDependencies(
            paymentRepository = PaymentRepositoryImpl(hostApi),
            policyRepository = PolicyRepository(),
            eventsRepository = EventsRepository(),
            adHocOrderRepository = AdHocOrderRepository(),
        )
        presenter = EventcheckoutPresenter(
            dependencies,
            sharedPrefWrapper,
            resourceWrapper,
        ).also {
            // Binding happens after construction, so the dependencies can refer back to this
            // presenter.
            dependencies.bindPresenter(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // While paused the presenter holds no view; onResume attaches it again.
        presenter?.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)

    }
}
