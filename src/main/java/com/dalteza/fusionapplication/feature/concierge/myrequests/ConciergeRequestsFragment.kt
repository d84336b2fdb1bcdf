/*
 * Shows concierge requests held by ConciergeRequestsViewModel and reacts to its state. Observers
 * are registered in onCreate, and handleState switches the empty-state view between loading,
 * hidden with the list filled, and an error or empty message. The first fetch runs from
 * onViewCreated through runIfConnected, and swipe refresh fetches again without the loading state.
 * Item taps come back through the view model's LiveData and open either a details screen or a QR
 * dialog.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ConciergeRequestsBinding
import app.text.setItems
import theme.Resource
import concierge.ConciergeRequestAdapterItem
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.feature.concierge.requestdetails.ConciergeRequestDetailsFragment
import com.dalteza.fusionapplication.utility.runIfConnected
import com.matter.uncommons.R
import androidx.core.content.ContextCompat
import timber.log.Timber

@AndroidEntryPoint
class ConciergeRequestsFragment : Hilt_ConciergeRequestsFragment() {

    private var _binding: ConciergeRequestsBinding? = null
    private val binding: ConciergeRequestsBinding get() = _binding!!
    private val viewModel by viewModels<ConciergeRequestsViewModel>()
    /**
     * Read lazily from the argument set by createWithTitle; null when none was passed.
     */
    private val title by lazy { arguments?.getString(TITLE) }

    /**
     * The view model also sends Failure when the list is empty, so the Failure branch covers both
     * errors and "no requests".
     */
    private fun handleState(state: Resource<List<ConciergeRequestAdapterItem>>) {
        when (state) {
            is Resource.Loading -> {
                binding.emptyStateView.apply {
                    visibility = View.VISIBLE
                    image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state)
                    // Inside apply, title resolves to the empty-state view's property, not the
                    // fragment's title field.
                    title = getStringFromResourceWrapper(R.string.common_loading)
                    showLoader = true
                }
            }
            is Resource.Success -> {
                binding.requestsRecyclerView.setItems(state.data)
                binding.emptyStateView.visibility = View.GONE
                // Stops the swipe spinner turned on by a refresh.
                binding.swipeRefresh.isRefreshing = false
            }
            is Resource.Failure -> binding.emptyStateView.apply {
                Timber.e(state.throwable)
                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_services)
                title = getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_title)
                subtitle = getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_subtitle)
                showLoader = false
                visibility = View.VISIBLE
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun viewDetails(request: ConciergeRequest) {
        // Passes this fragment's title argument on to the details screen.
        ConciergeRequestDetailsFragment.newInstance(title, request).display(requireActivity())
    }

    private fun viewQrCode(qrCode: String) {
        QrCodeDialog.newInstance(qrCode).show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ------------ Setup Observers ------------ //
        viewModel.state.observe(this, ::handleState)
        // Null values are skipped, so nothing opens when the LiveData holds null.
        viewModel.qrCode.observe(this) { it?.let(::viewQrCode) }
        viewModel.selectedRequest.observe(this) { it?.let(::viewDetails) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ConciergeRequestsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ------------ Setup RecyclerView ------------ //
        binding.requestsRecyclerView.addItemDecoration(SpaceItemDecoration(includeEdges = true))

        // ------------ Fetch Requests ------------ //
        activity.runIfConnected { viewModel.fetchRequests() }

        // ------------ Setup Swipe Refresh ------------ //
        binding.swipeRefresh.setOnRefreshListener {
            // Turns the spinner off first so it does not stay on when runIfConnected skips the
            // block; the block turns it back on.
            binding.swipeRefresh.isRefreshing = false
            activity.runIfConnected {
                binding.swipeRefresh.isRefreshing = true
                // true skips the Loading state, so the current list stays visible during the
                // refresh.
                viewModel.fetchRequests(true)
            }
        }
    }

    companion object {

        private const val TITLE = "title"

        fun createWithTitle(title: String?) = ConciergeRequestsFragment().apply {
            arguments = bundleOf(TITLE to title)
        }
    }
}
