/*
 * An OTP entry screen that reads a PinFlow from its arguments, builds a presenter in onCreate and
 * leaves the decisions to that presenter. Each text change goes to onOtpChanged and the continue
 * button calls submitPin. The presenter answers through the PinEntryView methods here to show or
 * clear errors, enable the button, relabel the screen or open the new PIN screen. The presenter
 * keeps a nullable reference to this fragment, which is set in onViewCreated and onResume and
 * cleared in onDestroyView. While that reference is null, the presenter's calls to the view are
 * skipped.
 */
package com.dalteza.fusionapplication.feature.dallanex.pin_entry

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import app.binding.FragmentMobileAccessPinEntryBinding
import com.dalteza.fusionapplication.feature.dallanex.DallanexUserModel
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils.PinFlow
import com.dalteza.fusionapplication.feature.dallanex.base.DallanexRegistrationBaseFragment
import com.dalteza.fusionapplication.feature.dallanex.new_pin.DallanexNewPinFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import textwatcher.TextWatcherAdapter as i_2

class DallanexOtpEntryFragment :
    DallanexRegistrationBaseFragment(R.layout.fragment_mobile_access_pin_entry),
    DallanexPinEntryPresenter.PinEntryView {

    private val binding: FragmentMobileAccessPinEntryBinding by viewBinding(
        FragmentMobileAccessPinEntryBinding::bind
    )
    private lateinit var presenter: DallanexPinEntryPresenter

    /**
     * Puts back the normal field border and hides the error panel; the presenter calls this when
     * the field becomes empty.
     */
    override fun clearDallanexError() {
        binding.run {
            etPin.background =
                androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_password)
            errorRootLayout.visibility = View.GONE
        }
    }

    override fun displayDallanexError(error: String) {
        val binding = binding
        // Returns without changes when no context is attached, since requireContext below would
        // throw.
        if (context == null) {
            return
        }
        binding.run {
            errorRootLayout.visibility = View.VISIBLE
            // The device-registered note is hidden whenever an error is shown.
            deviceRegisteredText.visibility = View.GONE
            errorDescription.text = error
            etPin.background =
                androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_error)
        }
    }

    override fun enableContinueButton(enabled: Boolean) {
        binding.btnContinue.isEnabled = enabled
    }

    override fun enableDeviceRegistrationNote(enabled: Boolean) {
        // The note is hidden whatever value is passed in.
        binding.deviceRegisteredText.visibility = View.GONE
    }

    override fun navigateToNewPinEntryScreen(
        model: DallanexUserModel?,
        pinFlow: PinFlow
    ) {
        // The new PIN screen gets the same flow as this one, so it continues the registration or
        // reset that started here.
        DallanexNewPinFragment.newInstance(model, pinFlow).display(
            requireActivity(),
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads back the value that newInstance stored under the same key, or null when there are
        // no arguments or no entry; setPinFlow keeps it for getPinFlow in onViewCreated.
        val pinFlow = arguments?.getSerializable("PINFLOW_KEY") as PinFlow?
        setPinFlow(pinFlow)
        // The presenter exists only if a context is attached here. onDestroyView and onViewCreated use
        // it as lateinit and would throw if it was never set.
        context?.let { presenter = DallanexPinEntryPresenter(it, PinInteractor(DallanexRepository())) }
    }

    override fun onDestroyView() {
        // Detached with the view, so a result that arrives while paused still reaches the screen.
        presenter.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume as well as in onViewCreated, so the presenter points at this
        // fragment whenever it is in the foreground.
        presenter.view = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        presenter.view = this
        // The view must be assigned before this call, because applyPinFlow only relabels the
        // screen through the presenter's view. applyPinFlow must also run before submitPin, which
        // reads the presenter's lateinit pinFlow.
        getPinFlow()?.let { presenter.applyPinFlow(it) }
        binding.pinVerificationDescription.text =
            getStringFromResourceWrapper(R.string.dallanex_pin_verification_description)
        binding.etPin.hint =
            getStringFromResourceWrapper(R.string.dallanex_pin_hint)

        // Touching the background hides the keyboard; returning false leaves the event unconsumed
        // so normal touch handling still runs.
        binding.constraintLayout.setOnTouchListener { v, event ->
            hideKeyboard()
            false
        }
        // Every edit, including clearing the field, passes the full text to the presenter, which
        // stores it as the OTP and decides whether continue is enabled.
        binding.etPin.addTextChangedListener(object : i_2() {
            override fun afterTextChanged(value: Editable?) {
                super.afterTextChanged(value)
                presenter.onOtpChanged(value.toString())
            }
        })


        // When the config supplies a text color, the title, description and error text all take
        // it; otherwise the layout's colors stay.
        cbreConfig.colors().textColor?.toInt()?.let {
            binding.title.setTextColor(it)
            binding.description.setTextColor(it)
            binding.errorDescription.setTextColor(it)
        }


        binding.btnContinue.setOnClickListener {
            ViewUtils.runAction(context) { presenter.submitPin() }
        }

        binding.cancelButton.setOnClickListener {
            // The cancel button is made visible only through showCancelButton, which the presenter
            // calls in the reset flow.
            showIncompleteRegistrationAlert()
        }
    }

    override fun setButtonText(text: String) {
        binding.btnContinue.setText(text)
    }

    override fun setPinVerificationDescription(description: String) {
        binding.pinVerificationDescription.text = description
    }

    override fun showCancelButton() {
        binding.cancelButton.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Stores the flow under "PINFLOW_KEY", the key onCreate reads back.
         */
        fun newInstance(pinFlow: PinFlow): DallanexOtpEntryFragment {
            val fragment = DallanexOtpEntryFragment()
            val args = Bundle()
            args.putSerializable("PINFLOW_KEY", pinFlow)
            fragment.arguments = args
            return fragment
        }
    }
}
