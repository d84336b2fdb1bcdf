/*
 * Shows the card form in a bottom sheet, sends its fields to AddCardViewModel on Save and renders
 * the state that comes back. While loading, progress shows and Save is disabled; on success the
 * card goes to the listener and the sheet dismisses; on failure the error text shows. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.dalteza.fusionapplication.feature.payment.addcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.databinding.BottomSheetAddCardBinding
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource

/**
 * The card form: number, expiry and security code. A card added is handed to the listener, and
 * the sheet closes; a refused card shows why.
 */
@AndroidEntryPoint
class AddCardSheet : Hilt_AddCardSheet() {

    /** Called with a new card's id, last four digits and brand. */
    fun interface ActionCallback {
        fun onCardAdded(cardId: String, last4: String, brand: String)
    }

    /**
     * Only called on success. When it is null the sheet still closes and nobody is told.
     */
    var listener: ActionCallback? = null

    private val viewModel by viewModels<AddCardViewModel>()

    private var binding: BottomSheetAddCardBinding? = null

    /**
     * Lets Kotlin callers pass a lambda, and it replaces any listener set before.
     */
    fun setListener(onCardAdded: (cardId: String, last4: String, brand: String) -> Unit) {
        listener = ActionCallback(onCardAdded)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomSheetAddCardBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the binding once, since it is null outside the view's lifetime; the lambdas below
        // keep this copy.
        val binding = binding ?: return
        binding.saveCardButton.setOnClickListener {
            // Clears the previous attempt's error before retrying.
            binding.cardError.isVisible = false
            // A throw from reading the Stripe configuration is caught here, so the click does not
            // crash.
            val publishableKey = runCatching { PaymentConfiguration.getInstance(requireContext()).publishableKey }.getOrDefault("")
            // Month or year text that is not a whole number is sent as 0.
            viewModel.addCard(
                Stripe(requireContext(), publishableKey),
                binding.cardNumber.text.toString(),
                binding.expiryMonth.text.toString().toIntOrNull() ?: 0,
                binding.expiryYear.text.toString().toIntOrNull() ?: 0,
                binding.cvc.text.toString(),
            )
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.addCardProgress.isVisible = state is Resource.Loading
            // Prevents a second addCard while one is running.
            binding.saveCardButton.isEnabled = state !is Resource.Loading
            when (state) {
                is Resource.Success -> {
                    listener?.onCardAdded(state.data.cardId, state.data.last4, state.data.brand)
                    dismiss()
                }
                is Resource.Failure -> {
                    // A null message leaves the error text empty.
                    binding.cardError.text = state.throwable?.message
                    binding.cardError.isVisible = true
                }
                is Resource.Loading -> Unit
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun create() = AddCardSheet()

        @JvmStatic
        fun newInstance() = AddCardSheet()
    }
}
