/*
 * Shows the request groups of the current building for one integration in a swipe-to-refresh list,
 * and opens a job list screen when a group is tapped. The integration comes in through the
 * arguments bundle made by newInstance and is read in onViewCreated. Observers registered in
 * onCreate route groupsResult through handleState to the progress bar, list and empty state, and
 * pass each jobs emission to TsrRequestsFragment. The first load runs when the view is created,
 * and a pull to refresh fetches again silently.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.databinding.FragmentTsrRequestGroupsBinding
import com.dalteza.fusionapplication.feature.tsr.requestgroups.model.TsrRequestGroupAdapterItem
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsFragment
import com.dalteza.fusionapplication.utility.runOn
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.text.requireString
import extensions.setDecoration
import extensions.update
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class TsrRequestGroupsFragment : Hilt_TsrRequestGroupsFragment(R.layout.fragment_tsr_request_groups) {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var integration: String
    private val viewModel: TsrRequestGroupsViewModel by viewModels()
    private val binding by viewBinding(FragmentTsrRequestGroupsBinding::bind)

    /**
     * Maps each resource state to one view state: failure shows the empty state, loading shows the
     * progress bar, success shows the list.
     */
    private fun handleState(result: Resource<List<TsrRequestGroupAdapterItem>>) {
        when (result) {
            is Resource.Failure -> handleFailure(result.throwable)
            is Resource.Loading -> showLoading()
            is Resource.Success -> handleData(result.data)
        }
    }

    /**
     * The refresh spinner is cleared here as well, because a silent refresh never emits Loading
     * and success is its only signal to stop.
     */
    private fun handleData(data: List<TsrRequestGroupAdapterItem>) {
        hideLoading()
        binding.tsrRecyclerView.update(data)
        binding.tsrRecyclerView.isVisible = true
        binding.emptyStateView.isVisible = false
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The ViewModel also reports an empty group list as a failure, with a Throwable that has no
     * message, so showError can receive null here.
     */
    private fun handleFailure(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        binding.swipeRefreshLayout.isRefreshing = false
        binding.tsrRecyclerView.isVisible = false
        binding.emptyStateView.isVisible = true
        showError(throwable?.localizedMessage)
    }

    override fun hideLoading() {
        binding.requestsProgressBar.appProgressBar.isVisible = false
    }

    override fun showLoading() {
        binding.requestsProgressBar.appProgressBar.isVisible = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment itself as lifecycle owner, so each fragment instance
        // registers these observers once, not once per view.
        viewModel.groupsResult.observe(this) { handleState(it) }
        // Each emitted job list, produced by tapping a group item, opens a requests screen built
        // from that list.
        viewModel.jobs.observe(this) { jobs ->
            TsrRequestsFragment.newInstance(jobs).display(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without a
        // bundle such as the one newInstance sets.
        integration = requireArguments().requireString("integration")

        binding.tsrRecyclerView.setDecoration(SpaceItemDecoration())

        // Refresh passes silent as true, so the progress bar stays hidden and the swipe indicator
        // alone shows that a load is running.
        binding.swipeRefreshLayout.setOnRefreshListener {
            context.runOn {
                viewModel.fetchTsrs(integration, true)
            }
        }

        // The first load is not silent, so Loading is emitted and the progress bar is shown.
        context.runOn {
            viewModel.fetchTsrs(integration)
        }
    }

    companion object {
        /**
         * Stores the integration under the same "integration" key that onViewCreated reads back.
         */
        fun newInstance(integration: String): TsrRequestGroupsFragment {
            return TsrRequestGroupsFragment().apply {
                arguments = bundleOf("integration" to integration)
            }
        }
    }
}
