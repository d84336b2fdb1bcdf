/*
 * The screen shows a prompt built from the scanned service id, and Confirm asks the view model to
 * book that id for the current user. The view model's LiveData then drives the screen: Loading
 * shows the progress view, Success hides the button and shows the server's message, the booking
 * time and the collection code, and Failure goes to showError.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.matter.uncommons.R
import theme.Resource

/** Confirms the concierge item whose code was scanned: Confirm books it, and the answer is shown. */
class ScanConfirmationFragment : Hilt_ScanConfirmationFragment(R.layout.fragment_scan_confirmation) {

    /**
     * by viewModels() scopes the view model to this fragment and builds it through the default
     * factory that the Hilt base class supplies.
     */
    private val viewModel: ScanConfirmationViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bundle that lacks the key gives an empty id rather than a crash; only a missing bundle
        // makes requireArguments throw.
        val serviceId = requireArguments().getString(SERVICE_ID).orEmpty()
        val status = view.findViewById<TextView>(R.id.confirmationText)
        val code = view.findViewById<TextView>(R.id.collectionCodeText)
        val progress = view.findViewById<View>(R.id.confirmationProgress)
        val confirm = view.findViewById<View>(R.id.confirmButton)
        status.text = getString(R.string.scan_confirmation_prompt, serviceId)
        // The user is read at click time, so each tap sends whoever is current then.
        confirm.setOnClickListener { viewModel.confirm(serviceId, cbreConfig.getUser()) }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and
        // LiveData hands the last state to a recreated view.
        viewModel.confirmation.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state is Resource.Loading
            when (state) {
                is Resource.Success -> {
                    confirm.isVisible = false
                    // bookedAt runs when the success is rendered, so a view rebuilt later shows
                    // the time of that render.
                    status.text = "${state.data.message.orEmpty()}\n${viewModel.bookedAt()}"
                    code.text = state.data.qrCode
                }
                is Resource.Failure -> showError(state.throwable?.message)
                is Resource.Loading -> Unit
            }
        }
    }

    companion object {
        private const val SERVICE_ID = "service_id"

        @JvmStatic
        fun newInstance(serviceId: String) = ScanConfirmationFragment().apply { arguments = bundleOf(SERVICE_ID to serviceId) }
    }
}
