/*
 * Shows the success screen after an order is placed and lets the user cancel that order from it.
 * newInstance builds the arguments, which hold the order number and an order-history flag.
 * onCreate reads those arguments, clears OrderSession, starts observing the view model and fills
 * the inherited ConfirmationScreenModel. Pressing dismiss opens a cancel-order modal, and its
 * confirm action asks OrderConfirmationViewModel to cancel. The view model's Loading, Failure and
 * Success states then drive the spinner, an error message or handleBackPress(true).
 */
package com.dalteza.fusionapplication.feature.ordering.orderconfirmation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import ordersupport.OrderSession
import theme.Resource

class OrderConfirmationFragment : ConfirmationFragment() {
    /**
     * Set once from the arguments in onCreate. It is read later for the prompt text and for any
     * cancel request.
     */
    private lateinit var orderNumber: String
    /**
     * Used only by the back-press path. The cancel-success and modal-dismiss paths pass true no
     * matter what this holds.
     */
    private var isFromOrderHistory: Boolean = false

    /**
     * Scoped to this fragment. After a configuration change the stored view model is reused, so
     * the factory and its repository only matter the first time it is created.
     */
    private val viewModel: OrderConfirmationViewModel by viewModels {
        OrderConfirmationViewModelFactory(OrderRepository())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, so a recreated fragment logs the order-placed screen view again.
        AnalyticsTracker.logScreenView(
            activity,
            ScreenName.F_B_ORDER_PLACED.key,
            EventCategory.FOOD_AND_BEV.key,
            null
        )

        // The fragment itself is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is dropped when it is destroyed.
        viewModel.state.observe(this) { state ->
            handleState(state)
        }

        // Falls back to an empty string when the key is missing or holds null. requireArguments
        // throws if no bundle was set, for example when newInstance was bypassed.
        orderNumber = requireArguments().getString(EXTRA_ORDER_NUMBER, "")
        // Defaults to false when the key is absent.
        isFromOrderHistory = requireArguments().getBoolean(EXTRA_FROM_ORDER_HISTORY)
        // Runs on every onCreate, so a recreated confirmation screen clears OrderSession again.
        OrderSession.clear()

        // The order number is the format argument of the prompt, so an order number "1042" is
        // substituted into ordering_processing_order. The dismiss button carries the cancel_order
        // label.
        model = ConfirmationScreenModel(
            image = R.drawable.ic_food_n_bev_success,
            toolbarText = getStringFromResourceWrapper(R.string.order_summery),
            titleText = getStringFromResourceWrapper(R.string.your_order_has_been_received),
            promptText = getStringFromResourceWrapper(
                R.string.ordering_processing_order,
                orderNumber
            ),
            subTitleColor = R.color.order_pending,
            subTitleText = getStringFromResourceWrapper(R.string.order_successfully_received),
            ctaBtnText = getStringFromResourceWrapper(R.string.ordering_view_order_details),
            dismissBtnText = getStringFromResourceWrapper(R.string.cancel_order),
        )
    }

    /**
     * Passes the stored history flag, unlike the cancel paths below, which always pass true.
     */
    override fun onBackPress() {
        handleBackPress(isFromOrderHistory)
    }

    /**
     * Maps each Resource from the view model onto the UI. The Failure message shown comes from the
     * wrapped throwable and may be null.
     */
    private fun handleState(state: Resource<String>) {
        when (state) {
            is Resource.Loading -> showLoading()
            is Resource.Failure -> {
                hideLoading()
                showError(state.throwable?.message)
            }
            is Resource.Success -> {
                hideLoading()
                // The cancelled order id carried by Success is not used. Leaving with true matches
                // the modal's dismiss path.
                handleBackPress(true)
            }
        }
    }

    override fun onDismissPress() {
        // A new modal is built on each dismiss press and shown on the parent fragment manager
        // without a tag.
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.CANCEL_ORDER).apply {
            setListener(object : CbreModalDialog.ModalListener {
                override fun onCtaClick() {
                    // Confirming sends the cancel through runOnActivity with this fragment's
                    // activity. The result comes back to handleState through the observed state.
                    ViewUtils.runOnActivity(activity) {
                        viewModel.cancelOrder(orderNumber)
                    }
                }

                // Declining the cancel still leaves the screen, using true rather than the stored
                // flag.
                override fun onDismissClick() {
                    handleBackPress(true)
                }
            })
        }
            .show(parentFragmentManager, null)
    }

    companion object {
        private const val EXTRA_ORDER_NUMBER = "OrderNumber"
        private const val EXTRA_FROM_ORDER_HISTORY = "OrderHistory"

        /**
         * onCreate reads its arguments with requireArguments and expects the keys used here, so
         * the fragment should be created through this method.
         */
        fun newInstance(orderNumber: String, isFromOrderHistory: Boolean): OrderConfirmationFragment =
            OrderConfirmationFragment().apply {
                arguments = bundleOf(
                    EXTRA_ORDER_NUMBER to orderNumber,
                    EXTRA_FROM_ORDER_HISTORY to isFromOrderHistory,
                )
            }
    }
}
