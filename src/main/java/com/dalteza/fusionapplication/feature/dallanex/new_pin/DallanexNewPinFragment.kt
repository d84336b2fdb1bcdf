/*
 * A PIN screen for both Dallanex registration and PIN reset; the flow comes from the arguments set
 * by `newInstance`. Save checks the entry against a 4–6 digit pattern and its confirmation field.
 * It then writes the PIN into the user model, taken from the arguments or else from stored
 * preferences, and persists it. The flow decides where the user goes next.
 */
package com.dalteza.fusionapplication.feature.dallanex.new_pin

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.databinding.FragmentDallanexNewPinBinding
import com.dalteza.fusionapplication.feature.dallanex.DallanexUserModel
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils.PinFlow
import com.dalteza.fusionapplication.feature.dallanex.base.DallanexRegistrationBaseFragment
import com.dalteza.fusionapplication.feature.dallanex.presence.DallanexPresenceFragment
import com.dalteza.fusionapplication.feature.dallanex.success_screen.DallanexSuccessFragment
import com.matter.uncommons.R

/**
 * The PIN that opens PIN readers: entered twice, kept with the device's Dallanex registration.
 * Registration then goes on to the success screen, a PIN reset back to the readers.
 */
class DallanexNewPinFragment : DallanexRegistrationBaseFragment(R.layout.fragment_dallanex_new_pin) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the flow is null, which `savePin` treats as registration, since only
        // `RESET_PINFLOW` is tested.
        setPinFlow(arguments?.getSerializable(PIN_FLOW) as PinFlow?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentDallanexNewPinBinding.bind(view)
        binding.saveButton.setOnClickListener {
            val pin = binding.pinEditText.text.toString()
            // The first failing check wins. For example, "123" is reported as invalid even when
            // both fields match, while "1234" against "1243" is reported as a mismatch.
            val error = when {
                !PIN.matches(pin) -> R.string.dallanex_pin_invalid
                pin != binding.confirmPinEditText.text.toString() -> R.string.dallanex_pin_mismatch
                else -> null
            }
            // Hidden again on a valid entry, so an earlier error message does not linger.
            binding.pinErrorView.isVisible = error != null
            if (error != null) {
                binding.pinErrorView.text = getStringFromResourceWrapper(error)
            } else {
                hideKeyboard()
                savePin(pin)
            }
        }
        binding.cancelButton.setOnClickListener { showIncompleteRegistrationAlert() }
    }

    private fun savePin(pin: String) {
        // Registration passes the new model from `registerDevice`, which is not yet stored. A
        // reset may pass null and then falls back to the stored user.
        val model = (arguments?.getSerializable(USER) as DallanexUserModel?) ?: sharedPrefWrapper.getDallanexUser()
        if (model == null) {
            showError(R.string.dallanex_pin_no_registration)
            return
        }
        // Only the PIN changes. The model's existing card fields are written back with it.
        model.pin = pin
        sharedPrefWrapper.saveDallanexUser(model)
        val next = if (getPinFlow() == PinFlow.RESET_PINFLOW) {
            // The reset state is cleared only in the reset flow.
            sharedPrefWrapper.saveResetPinState(null)
            DallanexPresenceFragment.newInstance()
        } else {
            DallanexSuccessFragment.create()
        }
        next.display(requireActivity(), false)
    }

    companion object {
        private const val USER = "dallanex_user"
        private const val PIN_FLOW = "PINFLOW_KEY"
        /**
         * `matches` tests the whole string, so "12345" passes while "1234567" and "12a4" fail.
         */
        private val PIN = Regex("\\d{4,6}")

        fun newInstance(model: DallanexUserModel?, pinFlow: PinFlow) = DallanexNewPinFragment().apply {
            arguments = bundleOf(USER to model, PIN_FLOW to pinFlow)
        }
    }
}
