/*
 * Shows the TSR landing page: it asks the view model for the form of the given integration, then
 * shows only the buttons the response supports. Loading, success and failure arrive through
 * LiveData observed from onCreate. The issue and request buttons open TsrRequestFragment with the
 * stored form, and the external button opens the form's email-only URL.
 */
package com.dalteza.fusionapplication.feature.tsr.landing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.text.requireString
import app.text.startActivitySafely
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.databinding.FragmentTsrLandingBinding
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestFragment
import com.matter.uncommons.R
import theme.Resource
import theme.Resource.Failure
import theme.Resource.Loading
import theme.Resource.Success
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class TsrLandingFragment() : Hilt_TsrLandingFragment(R.layout.fragment_tsr_landing) {

    companion object {

        fun create(integration: String, title: String?) =
            TsrLandingFragment().apply {
                arguments = bundleOf("integration" to integration, "title" to title)
            }
    }

    private val binding by viewBinding(FragmentTsrLandingBinding::bind)
    private val viewModel: TsrLandingViewModel by viewModels()

    private lateinit var integration: String
    private var title: String? = null
    private lateinit var tsrData: TsrFormResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the fragment itself as owner keeps one observer for the fragment's whole
        // life, not one per view.
        viewModel.getState().observe(this, ::handleState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        integration = requireArguments().requireString("integration")
        title = arguments?.getString("title")

        // Runs each time the view is created, so returning to the page fetches the form again.
        viewModel.fetchTsrForm(integration)

        // Issue opens the form with isRequest false and request with true; each passes its own
        // button text as the name.
        binding.issueBtn.setOnClickListener { goToRequestForm(false, binding.issueBtn.text.toString()) }
        binding.requestBtn.setOnClickListener { goToRequestForm(true, binding.requestBtn.text.toString()) }
        binding.externalBtn.setOnClickListener { loadExternalBtn() }
    }

    private fun handleState(state: Resource<TsrFormResponse>) {
        when (state) {
            is Loading -> showLoading()
            is Success -> handleData(state.data)
            is Failure -> handleFailure(state.throwable)
        }
    }

    private fun handleData(tsrData: TsrFormResponse) {
        hideLoading()

        // Stored for the click handlers, which therefore need a Success to have arrived before
        // they run.
        this.tsrData = tsrData
        binding.requestBtn.isVisible = tsrData.categories.requests.isNotEmpty()
        binding.issueBtn.isVisible = tsrData.categories.issues.isNotEmpty()
        binding.externalBtn.isVisible = tsrData.emailOnlyUrl.isNullOrBlank().not()

        // Without a non-blank label the button keeps the text from its layout.
        if (tsrData.emailOnlyLabel.isNullOrBlank().not()) {
            binding.externalBtn.text = tsrData.emailOnlyLabel
        }
    }

    private fun handleFailure(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        // The message passed on is null when the throwable or its message is null.
        showError(throwable?.localizedMessage)
    }

    override fun showLoading() {
        binding.tsrProgressBar.appProgressBar.isVisible = true
    }

    override fun hideLoading() {
        binding.tsrProgressBar.appProgressBar.isGone = true
    }

    private fun goToRequestForm(isRequest: Boolean, buttonName: String) {
        TsrRequestFragment.newInstance(integration, tsrData, isRequest, title, buttonName).display(requireActivity())
    }

    private fun loadExternalBtn() {
        // Only reachable while the button is visible, which requires a non-blank emailOnlyUrl.
        val uri = Uri.parse(tsrData.emailOnlyUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.startActivitySafely(requireContext())
    }
}
