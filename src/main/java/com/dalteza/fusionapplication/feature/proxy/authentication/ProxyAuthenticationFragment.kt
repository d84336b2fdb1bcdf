/*
 * Lets the user enter a four-character PIN, sends it to the view model for verification, and
 * reacts to the Loading, Success and Failure states the view model publishes. The state observer
 * is registered in onCreate, and the Continue button starts verification. When the field is empty
 * on resume, it is prefilled from the "invitation_code" argument or else from a matching clipboard
 * text. Success opens the proxy cards screen, an InvalidPin failure shows an inline message, and
 * any other failure shows a modal dialog that leads to the trouble-registering screen.
 */
package com.dalteza.fusionapplication.feature.proxy.authentication

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.CbreModalDialog
import app.binding.FragmentMobileAccessPinEntryBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import textwatcher.TextWatcherAdapter
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import viewextensions.applyDelay
import java.util.regex.Pattern

@AndroidEntryPoint
class ProxyAuthenticationFragment : Hilt_ProxyAuthenticationFragment(R.layout.fragment_mobile_access_pin_entry) {
    private val viewModel: ProxyAuthenticationViewModel  by viewModels()
    private val binding by viewBinding(PinBindingFactory)

    /**
     * Hides loading and logs, then chooses by error type: InvalidPin shows the inline error layout
     * with its message, any other non-null error hides that layout and opens a modal, and a null
     * throwable only hides the layout.
     */
    private fun handleError(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        binding.errorRootLayout.visibility = if (throwable is ProxyManager.InvalidPin) View.VISIBLE else View.GONE
        if (throwable is ProxyManager.InvalidPin) {
            binding.errorDescription.setText(getStringFromResourceWrapper(R.string.mobile_access_unlock_pin_error))
        } else if (throwable != null) {
            CbreModalDialog.newInstance(
                CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR,
                object: CbreModalDialog.ModalListener {
                    override fun onDismissClick() {
                        // Dismissing the modal opens the trouble-registering screen, passing the
                        // fixed code "requestProxyAccess" and the failure's message.
                        MobileAccessTroubleRegisteringFragment.newInstance(errorCode = "requestProxyAccess", errorMessage = throwable.message)
                                .display(requireActivity())
                    }
                }
            ).show(parentFragmentManager, null)
        }
    }

    /**
     * Routes each state emitted by the view model to the matching handler, so loading, inline
     * errors and navigation all follow from verifyPin.
     */
    private fun handleState(state: Resource<Unit>) {
        when (state) {
            is Resource.Success -> handleSuccess()
            is Resource.Loading -> showLoading()
            is Resource.Failure -> handleError(state.throwable)
        }
    }

    private fun handleSuccess() {
        hideLoading()
        binding.errorRootLayout.visibility = View.GONE
        ProxyCardsFragment.create().display(activity, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getState().observe(this, ::handleState)
    }

    override fun onResume() {
        super.onResume()
        val binding = this.binding

        // Prefills only an empty field, so text the user typed, or text filled on an earlier
        // resume, is not overwritten each time the fragment resumes.
        if (binding.etPin.text.toString().isBlank()) {

            // A non-blank invitation code from newInstance takes priority; a missing or blank one
            // falls through to the clipboard branch below.
            arguments?.getString("invitation_code")?.takeIf { it.isNotBlank() }?.also {
                binding.etPin.setText(it)
            } ?: run {
                binding.etPin.requestFocus()
                //  Prefill the PIN from the clipboard when it holds a 4-character code
                Handler().postDelayed({
                    // The clipboard read runs 100 ms later, so this check skips it if the activity
                    // has been destroyed in the meantime.
                    if (activity?.isDestroyed == true) return@postDelayed
                    (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip?.takeIf { it.itemCount > 0 }?.also {
                        // Pattern.matches needs the whole text to be exactly four word characters,
                        // so "AB12" is accepted while "AB1" or "AB12 " is ignored.
                        it.getItemAt(0).coerceToText(context).takeIf { clip -> Pattern.matches("\\w{4}", clip) }?.also {
                            binding.etPin.setText(it)
                            //  Move cursor to last char
                            binding.etPin.setSelection(it.length)
                        }
                    }
                }, 100)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        val binding = this.binding
        binding.pinVerificationDescription.setText(
            getStringFromResourceWrapper(R.string.proxy_pin_verification_description)
        )
        binding.etPin.setHint(getStringFromResourceWrapper(R.string.proxy_pin_hint))
        // Appends to the existing filters rather than replacing them, capping input at four
        // characters to match the length check that enables Continue.
        binding.etPin.filters += InputFilter.LengthFilter(4)
        binding.etPin.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Continue is enabled only at exactly four characters, e.g. after "12" it stays
                // disabled.
                binding.btnContinue.isEnabled = editable?.length == 4
            }
        })
        binding.btnContinue.setOnClickListener {
            binding.btnContinue.applyDelay()
            viewModel.verifyPin(binding.etPin.text.toString())
        }
    }

    /**
     * Factory passed to the viewBinding delegate; it binds to the fragment's already inflated
     * layout instead of inflating a new one.
     */
    object PinBindingFactory: (View) -> FragmentMobileAccessPinEntryBinding {
        override fun invoke(view: View) = FragmentMobileAccessPinEntryBinding.bind(view)
    }

    companion object {
        /**
         * Stores the code under "invitation_code", the key onResume reads; a null code leaves the
         * PIN to be typed or taken from the clipboard.
         */
        fun newInstance(invitationCode: String? = null) = ProxyAuthenticationFragment().apply {
            arguments = bundleOf("invitation_code" to invitationCode)
        }
    }
}
