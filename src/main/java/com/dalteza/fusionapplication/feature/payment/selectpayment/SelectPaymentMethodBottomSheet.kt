/*
 * Shows a bottom sheet listing payment options from SelectPaymentMethodViewModel and reports the
 * chosen method to listener. newInstance packs the options, the on-arrival label and any
 * preselected method into the arguments. onViewCreated reads them back into the view model, which
 * emits the item list that handleState renders. Adding a card opens AddCardSheet, whose result
 * selects and confirms the new card in the view model. The confirm button hands
 * viewModel.selectedMethod to the listener and then closes the sheet.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.binding.BottomSheetSelectPaymentMethodBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import adapter.BaseAdapterItem
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

@AndroidEntryPoint
class SelectPaymentMethodBottomSheet : Hilt_SelectPaymentMethodBottomSheet() {
    fun interface OnPaymentMethodSelectedListener {
        fun onPaymentMethodSelected(paymentMethod: PaymentMethod)
    }

    private val viewModel: SelectPaymentMethodViewModel by viewModels()
    private val binding: BottomSheetSelectPaymentMethodBinding by viewBinding(BottomSheetBinder)

    /**
     * Set by the caller after newInstance; while it is null, confirming only dismisses the sheet.
     */
    var listener: OnPaymentMethodSelectedListener? = null

    companion object {
        fun newInstance(
            paymentOptions: List<PaymentType>,
            onArrivalLabel: String? = null,
            selectedPaymentMethod: PaymentMethod? = null
        ): SelectPaymentMethodBottomSheet {
            return SelectPaymentMethodBottomSheet().apply {
                // bundleOf throws IllegalArgumentException for values a Bundle cannot hold, so the
                // options and method types must be storable in a Bundle.
                arguments = bundleOf(
                    "payment_options" to paymentOptions,
                    "on_arrival_label" to onArrivalLabel,
                    "payment_method" to selectedPaymentMethod
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers use the fragment as owner, so updates arrive only while it is started;
        // handleState writes to binding, which needs the view.
        viewModel.state.observe(this) { handleState(it) }
        // Events from the view model open the same add-card flow as the addPaymentOption button.
        viewModel.addCardEvent.observe(this) { addCard() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_select_payment_method, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or one of another type gives null, meaning nothing is preselected.
        val selectedPaymentMethod = arguments?.get("payment_method") as? PaymentMethod
        viewModel.selectMethod(selectedPaymentMethod)

        viewModel.setOnArrivalLabel(arguments?.getString("on_arrival_label"))

        @Suppress("UNCHECKED_CAST")
        val paymentOptions = arguments?.get("payment_options") as List<PaymentType>
        viewModel.setPaymentOptions(paymentOptions)

        binding.addPaymentOption.setOnClickListener { addCard() }

        binding.confirmButton.setOnClickListener {
            // The listener is called only when a method is selected, but the sheet closes either
            // way.
            viewModel.selectedMethod?.let { listener?.onPaymentMethodSelected(it) }
            dismiss()
        }
        binding.confirmButton.setSecondaryButton(getStringFromResourceWrapper(R.string.cancel)) {
            dismiss()
        }
    }

    private fun addCard() {
        val sheet = AddCardSheet.newInstance()
        // When a card is added, this sheet expands again and the new card is selected and
        // confirmed through the view model.
        sheet.setListener { cardId, last4, brand ->
            behaviour?.state = BottomSheetBehavior.STATE_EXPANDED
            val paymentMethod = PaymentMethod.CardMethod(cardId, last4, brand)
            viewModel.selectMethod(paymentMethod)
            viewModel.confirmSelection()
        }
        // This sheet is lowered to half height while AddCardSheet is shown on the parent fragment
        // manager.
        behaviour?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        sheet.show(parentFragmentManager, null)
    }

    private fun handleState(state: Resource<List<BaseAdapterItem<*>>>) {
        when (state) {
            is Resource.Failure -> handleFailure(state.throwable)
            is Resource.Loading -> handleSuccess(state.partialData, true)
            is Resource.Success -> handleSuccess(state.data, false)
        }
    }

    private fun handleFailure(throwable: Throwable?) {
        // On failure the spinner is hidden and the error is logged; the list keeps its earlier
        // items.
        binding.progress.visibility = View.GONE
        Timber.e(throwable)
    }

    private fun handleSuccess(
        state: List<BaseAdapterItem<*>>?,
        isLoading: Boolean
    ) {
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Checked again on every state update, so confirm stays disabled until a method is
        // selected.
        binding.confirmButton.isEnabled = viewModel.selectedMethod != null

        state?.let {
            // The add-option button is shown only if the view model's list contains an
            // AddPaymentOptionItem.
            val hasAddCard = state.any { item -> item is AddPaymentOptionItem }
            binding.addPaymentOption.visibility = if (hasAddCard) View.VISIBLE else View.GONE
            RecyclerViewUtils.setItems(binding.recyclerView, it)
        }
    }
}
