/*
 * Drives MyBayRequestsViewModel and shows what it emits. onResume and a swipe both call refresh,
 * and every emitted state goes through handleState to the refresh spinner, the empty state view
 * and the RecyclerView. Observers are registered once in onCreate against the fragment's own
 * lifecycle, so states can arrive while no view exists, and handleState drops those. Tapped rows
 * come back through selectedRequest, and refused cancellations through cancelError.
 */
package com.dalteza.fusionapplication.feature.loadingbay.myrequests

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.EmptyStateView
import com.dalteza.fusionapplication.feature.loadingbay.requestdetails.RequestDetailsDialogFragment
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource
import timber.log.Timber

/**
 * The user's loading bay requests (the second tab of the loading bay screen), reloaded whenever the
 * tab shows. A request opens in the details dialog; one that can still be cancelled has a Cancel
 * button.
 */
@AndroidEntryPoint
class MyBayRequestsFragment : Hilt_MyBayRequestsFragment(R.layout.fragment_my_bay_requests) {

    private val viewModel: MyBayRequestsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observe(this, ::handleState)
        // LiveData hands its latest value to each new observer, so a recreated fragment receives
        // the last selected request again; the tag lookup keeps a second dialog from opening while
        // one is already in the child fragment manager.
        viewModel.selectedRequest.observe(this) { request ->
            if (childFragmentManager.findFragmentByTag(TAG_REQUEST_DETAILS) == null) {
                RequestDetailsDialogFragment.newInstance(request).show(childFragmentManager, TAG_REQUEST_DETAILS)
            }
        }
        // The server's reason can be null, and the generic message is shown then.
        viewModel.cancelError.observe(this) { message ->
            showError(message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener { viewModel.refresh(requireContext()) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the tab, so the list is reloaded each time it shows, not only
        // when the fragment is first created.
        viewModel.refresh(requireContext())
    }

    private fun handleState(state: Resource<List<BayRequestAdapterItem>>) {
        val view = view ?: return
        // The spinner is on only while Loading; Success and Failure both switch it off.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = state is Resource.Loading
        val emptyState = view.findViewById<EmptyStateView>(R.id.emptyStateView)!!
        when (state) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                // An empty list shows the no-requests message and a non-empty one hides the empty
                // state; the list is handed to RecyclerViewUtils in both cases.
                emptyState.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                if (state.data.isEmpty()) {
                    emptyState.update(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_truck),
                        getStringFromResourceWrapper(R.string.loading_bay_no_requests)
                    )
                }
                RecyclerViewUtils.setItems(view.findViewById<RecyclerView>(R.id.recyclerView)!!, state.data)
            }
            is Resource.Failure -> {
                // On failure the list isn't updated; the empty state view is shown with a title
                // and subtitle instead of the no-requests text.
                Timber.e(state.throwable)
                emptyState.visibility = View.VISIBLE
                emptyState.update(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_truck),
                    getStringFromResourceWrapper(R.string.loading_bay_empty_state_title),
                    getStringFromResourceWrapper(R.string.loading_bay_empty_state_subtitle)
                )
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val TAG_REQUEST_DETAILS = "request_details"

        @JvmStatic
        fun newInstance(title: String?) = MyBayRequestsFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
