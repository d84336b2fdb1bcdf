/*
 * Form for asking for help with mobile access, prefilled with the stored user's contact details
 * and submitted through the view model. onCreate reads the error code and message from the
 * arguments and picks a formatter. onViewCreated fills and locks the contact fields and wires the
 * submit button. After the user confirms, the comment is formatted when a formatter exists, then
 * sent with the error details and proxy card text. The view model's Loading, Success and Failure
 * states come back through handleState, and Success opens the confirmation screen.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.databinding.FragmentMobileAccessTroubleRegisteringBinding
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class MobileAccessTroubleRegisteringFragment :
    Hilt_MobileAccessTroubleRegisteringFragment(R.layout.fragment_mobile_access_trouble_registering) {
    companion object {
        // Error codes whose comment is turned into a formatted message before it is submitted
        private val FORMATTERS: Map<String, MessageFormatter> = mapOf(
                "requestProxyAccess" to MessageFormatter.DefaultMessageFormatter(),
        )

        /**
         * Each optional value is stored under its own key and read back in onCreate or
         * onViewCreated.
         */
        fun newInstance(
            errorCode: String? = null,
            errorMessage: String? = null,
            title: String? = null,
        ): MobileAccessTroubleRegisteringFragment {
            return MobileAccessTroubleRegisteringFragment().apply {
                arguments = bundleOf(
                        "error_code" to errorCode,
                        "error_message" to errorMessage,
                        "title" to title,
                )
            }
        }
    }

    private val binding by viewBinding(FragmentMobileAccessTroubleRegisteringBinding::bind)
    val viewModel: MobileAccessTroubleRegisteringViewModel by viewModels()

    /**
     * Set from the arguments in onViewCreated and handed to the confirmation screen on success.
     */
    private var screenTitle: String? = null
    private var errorCode: String? = null
    private var errorMessage: String? = null
    private var formatter: MessageFormatter? = null

    /**
     * A Failure without a throwable or message hides the loading indicator but shows no error.
     */
    private fun handleState(state: Resource<Unit>) =
            when (state) {
                is Resource.Success -> handleData()
                is Resource.Loading -> showLoading()
                is Resource.Failure -> handleError(state.throwable?.localizedMessage)
            }

    private fun handleData() {
        hideLoading()
        MobileAccessRequestSentFragment.newInstance(screenTitle).display(requireActivity(), false)
    }

    private fun handleError(errorString: String?) {
        hideLoading()
        errorString?.let { Timber.d(it) }
        errorString?.let { showError(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment itself, not its view, is the lifecycle owner, so the observer is added once
        // per fragment instance.
        viewModel.state.observe(this, ::handleState)
        errorCode = arguments?.getString("error_code")
        errorMessage = arguments?.getString("error_message")
        // The formatter is picked once from the error code and reused for every submit.
        formatter = FORMATTERS[errorCode]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))

        screenTitle = arguments?.getString("title")?.also { cbreToolbar.setTitle(it) }

        val user = ViewUtils.getCbreConfig(
                    AppContextHolder.getInstance().appContext
            ).user

        // Both contact fields are filled from the stored user and disabled. Their text is what
        // goes into the formatted message at submit, with the name field's text passed as the
        // email.
        binding.name.apply {
            setEnableInput(false)
            text = user.emailAddress
        }

        binding.mobile.apply {
            setEnableInput(false)
            text = user.mobileNumber
        }

        // The proxy card field is visible only for requestProxyAccess, but its text is sent with
        // every submission.
        binding.proxyCardField.visibility = if (errorCode == "requestProxyAccess") View.VISIBLE else View.GONE

        binding.comments.setLabel(getStringFromResourceWrapper(R.string.mobile_access_comments))

        binding.submit.setOnClickListener {
            ViewUtils.confirmAction(
                    requireContext(),
            ) {
                // Without a formatter for the error code the bare comment is sent
                val message = formatter?.format(
                        "${user.firstName} ${user.lastName}",
                        binding.mobile.text,
                        binding.name.text,
                        binding.comments.text
                ) ?: binding.comments.text
                // The error code and message from the arguments go along unchanged with the
                // comment.
                viewModel.submitDetails(message, errorCode, errorMessage, binding.proxyCardField.text)
            }
        }
    }
}
