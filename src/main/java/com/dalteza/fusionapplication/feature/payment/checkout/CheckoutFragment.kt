/*
 * Shows a checkout built from its arguments and drives CheckoutViewModel: setup runs first, then
 * the summary and total are read. The payment-method label and the Pay button follow the selected
 * method. Picking a method goes through the select-payment sheet back to the view model, and Pay
 * places the order while the state observer shows loading, the confirmation or an error.
 */
package com.dalteza.fusionapplication.feature.payment.checkout

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.databinding.FragmentCheckoutBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.CommonPaymentConfirmationFragment
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource

/**
 * Checkout of a paid booking: what is booked, the total, the payment method (changed through the
 * select-payment sheet) and Pay. A booking placed leads to the order confirmation.
 */
@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment(R.layout.fragment_checkout) {
    private val binding by viewBinding(FragmentCheckoutBinding::bind)
    private val viewModel by viewModels<CheckoutViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments are put in by newInstance. If either is missing or has another type, this
        // throws.
        val info = requireArguments().getSerializable(INFO) as CheckoutInfo
        // Must run before summary and formattedTotal, which read the info and cost that setup
        // stores.
        viewModel.setup(info, requireArguments().getSerializable(COST) as AdHocOrderCostItem)

        // The title is set only when both the title and the toolbar exist.
        info.title?.let { cbreToolbar?.setTitle(it) }
        binding.checkoutSummary.text = viewModel.summary().joinToString("\n")
        binding.checkoutTotal.text = viewModel.formattedTotal()
        binding.checkoutApproval.visibility = if (info.requiresApproval) View.VISIBLE else View.GONE
        binding.checkoutPaymentMethod.setOnClickListener {
            // The sheet gets the offered types and the current method. Its pick goes through
            // selectPaymentMethod, and the observer below turns that into the label.
            SelectPaymentMethodBottomSheet.newInstance(info.paymentTypes, null, viewModel.paymentMethod.value).apply {
                listener = SelectPaymentMethodBottomSheet.OnPaymentMethodSelectedListener { viewModel.selectPaymentMethod(it) }
            }.show(parentFragmentManager, null)
        }
        binding.checkoutPay.setOnClickListener { viewModel.checkout() }

        viewModel.paymentMethod.observe(viewLifecycleOwner) { method ->
            binding.checkoutPaymentMethod.text = viewModel.paymentMethodLabel(method)
            // Pay stays disabled while no method is set, for example when cards are offered
            // without pay later and no card is saved.
            binding.checkoutPay.isEnabled = method != null
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> {
                    hideLoading()
                    // The approval flag goes to the confirmation screen in its arguments.
                    CommonPaymentConfirmationFragment.newInstance(bundleOf("REQUIRE_APPROVAL_KEY" to info.requiresApproval))
                        .display(requireActivity())
                }
                is Resource.Failure -> {
                    hideLoading()
                    // Used when the failure carries no message.
                    showError(state.throwable?.message ?: getStringFromResourceWrapper(R.string.common_payment_error_message))
                }
            }
        }
    }

    companion object {
        private const val INFO = "checkout_info"
        private const val COST = "order_cost"

        @JvmStatic
        fun newInstance(info: CheckoutInfo, cost: AdHocOrderCostItem) = CheckoutFragment().apply {
            arguments = bundleOf(INFO to info, COST to cost)
        }
    }
}
