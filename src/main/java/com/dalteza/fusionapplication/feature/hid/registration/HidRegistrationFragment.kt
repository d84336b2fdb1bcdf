/*
 * Submitting the form passes the typed invitation code to the mobile keys' endpoint setup, with
 * this fragment as the callback. Success tells the activity that setup finished and replaces the
 * screen with the cards list. Failure shows an invalid-invitation message. The hosting activity
 * must implement OrigoKeysApiFacade, or the button does nothing. The title and app id come from
 * the arguments built by newInstance.
 */
package com.dalteza.fusionapplication.feature.hid.registration

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentHidRegistrationBinding
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment
import com.hid.origo.OrigoKeysApiFacade
import com.hid.origo.api.OrigoMobileKeysCallback
import com.hid.origo.api.OrigoMobileKeysException
import com.matter.uncommons.R

/**
 * Sets the phone's HID key endpoint up from the invitation code the user was sent; the key then
 * shows on the cards screen.
 */
class HidRegistrationFragment : CbreFragment(R.layout.fragment_hid_registration), OrigoMobileKeysCallback {

    /**
     * Nulled in onDestroyView, so a failure callback that arrives after the view is gone skips the
     * error text through the safe calls below.
     */
    private var binding: FragmentHidRegistrationBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHidRegistrationBinding.bind(view).also { binding = it }
        // A missing or blank title leaves the toolbar title as it was.
        arguments?.getString(TITLE)?.takeIf { it.isNotBlank() }?.let { cbreToolbar?.setTitle(it) }
        binding.submitButton.setOnClickListener {
            // Returns before showLoading when the activity has no facade or no keys, so no spinner
            // is left running.
            val keys = (activity as? OrigoKeysApiFacade)?.mobileKeys ?: return@setOnClickListener
            // Hides the previous failure message before a new attempt.
            binding.errorText.isVisible = false
            showLoading()
            // The outcome comes back through handleMobileKeysTransactionCompleted or
            // handleMobileKeysTransactionFailed below.
            keys.endpointSetup(this, binding.invitationCode.text.toString())
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun handleMobileKeysTransactionCompleted() {
        hideLoading()
        (activity as? OrigoKeysApiFacade)?.onEndpointSetUpComplete()
        // A missing app id is passed on as an empty string.
        activity?.let { HidCardsFragment.newInstance(2, arguments?.getString(APP_ID).orEmpty()).display(it, false) }
    }

    override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException) {
        hideLoading()
        binding?.errorText?.apply {
            // The same message is shown whatever the exception reports.
            text = getStringFromResourceWrapper(R.string.hid_invalid_invitation)
            isVisible = true
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val APP_ID = "app_id"

        @JvmStatic
        fun newInstance(title: String?, appId: String?) = HidRegistrationFragment().apply {
            // The keys match those read in onViewCreated and on success; null values are stored as
            // they are.
            arguments = bundleOf(TITLE to title, APP_ID to appId)
        }
    }
}
