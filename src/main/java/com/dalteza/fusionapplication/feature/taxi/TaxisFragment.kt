/*
 * Lists taxi stands in a pull-to-refresh list and opens a stand's stream URL in
 * TaxiWebViewFragment when the view model emits one. Both observers are registered in onCreate
 * with the fragment as owner. onViewCreated sets up the view, starts the first fetch and sends
 * analytics. Each Resource state maps to one look: Loading shows the empty-state view with a
 * loader, Success hides it and fills the list, and Failure shows an error empty state. Success and
 * Failure both stop the refresh spinner, and Loading leaves the spinner as it is.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.feature.taxi.model.TaxiStandAdapterItem
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class TaxisFragment : Hilt_TaxisFragment(R.layout.fragment_taxis) {

    private val viewModel: TaxisViewModel by viewModels()
    private val binding by viewBinding(TaxisBinder)

    /**
     * Sends TAXI_OPENED with the "navigation" argument under the MENU_HOMPAGE key. When the
     * fragment has no arguments, the bundle is sent empty.
     */
    private fun configureEventTrack() {
        val bundle = Bundle().apply {
            arguments?.let {
                putString(EventParameter.MENU_HOMPAGE.key, it.getString("navigation"))
            }
        }
        AnalyticsTracker.trackEvent(activity, EventName.TAXI_OPENED.key, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.taxiStands.observe(this, ::handleState)
        // Each emitted URL builds a new TaxiWebViewFragment and displays it through the host
        // activity.
        viewModel.navigationUrl.observe(this) { url ->
            TaxiWebViewFragment.create(url).display(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first fetch uses the default isRefresh of false, so the view model posts Loading
        // first and the loader appears.
        ViewUtils.runWhenReady(activity) { viewModel.fetchTaxiStands() }
        binding.refreshLayout.setOnRefreshListener {
            // A refresh passes true, so no Loading state is posted and the current list stays
            // visible under the spinner until handleData or handleError clears it.
            ViewUtils.runWhenReady(activity) { viewModel.fetchTaxiStands(true) }
        }
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(true))
        // The toolbar title changes only when a "screenTitle" argument exists, as newInstance
        // sets.
        arguments?.getString("screenTitle")?.let { cbreToolbar.setTitle(it) }
        AnalyticsTracker.trackScreen(activity, ScreenName.MOTHER_APP.key)
        configureEventTrack()
    }

    private fun handleState(state: Resource<List<TaxiStandAdapterItem>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> {
                // Loading reuses the empty-state view with showLoader set, instead of using a
                // separate progress indicator.
                binding.emptyStateView.visibility = View.VISIBLE
                binding.emptyStateView.update(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state),
                    getStringFromResourceWrapper(R.string.common_loading),
                    showLoader = true,
                )
            }
            is Resource.Failure -> handleError(state.throwable)
        }
    }

    private fun handleData(taxis: List<TaxiStandAdapterItem>) {
        binding.emptyStateView.visibility = View.GONE
        RecyclerViewUtils.setItems(binding.recyclerView, taxis)
        // Clearing the spinner here and in handleError ends a pull-to-refresh whatever its
        // outcome.
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Shows the no-results empty state over the list and logs the throwable. The list items are
     * not cleared here.
     */
    private fun handleError(throwable: Throwable?) {
        binding.emptyStateView.visibility = View.VISIBLE
        binding.emptyStateView.update(
            image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_notice),
            title = getStringFromResourceWrapper(R.string.taxi_empty_state_title),
            subtitle = getStringFromResourceWrapper(R.string.taxi_empty_state_subtitle),
        )
        binding.refreshLayout.isRefreshing = false
        Timber.e(throwable)
    }

    companion object {

        /**
         * Returns a new instance of this fragment for the given [screenTitle] and [navigation].
         */
        @JvmStatic
        fun newInstance(screenTitle: String, navigation: String): TaxisFragment =
            TaxisFragment().apply {
                // These keys must match the ones read back in onViewCreated and
                // configureEventTrack.
                arguments = bundleOf(
                    "screenTitle" to screenTitle,
                    "navigation" to navigation,
                )
            }
    }
}
