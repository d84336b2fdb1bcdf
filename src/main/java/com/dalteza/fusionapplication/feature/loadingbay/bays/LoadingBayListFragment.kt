/*
 * Shows the loading bays in a recycler view, driven by the view model's state, which switches
 * between a loading placeholder, an error empty state and the list itself. The fragment keeps the
 * last loaded list and the last filter result in its own fields. When the view is recreated, it
 * shows those again and refreshes only if both are empty. Filter and sort choices live in two
 * option lists built in onCreate; each filter press hands them to a bottom sheet, and the sheet's
 * returned sections replace them. A bay created by the view model is tracked as an analytics event
 * and then opens the request screen.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.binding.FragmentLoadingBayListBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.feature.filter.FilterBottomSheet
import com.dalteza.fusionapplication.feature.filter.FilterListener
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.dalteza.fusionapplication.feature.filter.model.FilterSection
import com.dalteza.fusionapplication.feature.loadingbay.bays.model.LoadingBayAdapterItem
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import filter.adapter.FilterPressListener
import java.util.Locale
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
internal class LoadingBayListFragment :
    Hilt_LoadingBayListFragment(R.layout.fragment_loading_bay_list), FilterPressListener {
    companion object {
        fun create(): LoadingBayListFragment = LoadingBayListFragment()
    }

    private val viewModel: LoadingBaysViewModel by viewModels()

    private val binding by viewBinding(FragmentLoadingBayListBinding::bind)

    private var bottomSheet: FilterBottomSheet<LoadingBayAdapterItem>?= null
    /**
     * Latest successful list; it is what the filter sheet works on, and it is shown when there is
     * no filter result.
     */
    private var data: List<LoadingBayAdapterItem> = emptyList()
    /**
     * Result of the last filter change; an empty list is treated as no filter applied, both here
     * and in onViewCreated.
     */
    private var filteredItems: List<LoadingBayAdapterItem> = emptyList()
    private var filterOptions: List<FilterOption<LoadingBayAdapterItem>> = emptyList()
    private var sortOptions: List<FilterOption<LoadingBayAdapterItem>> = emptyList()

    /**
     * A fresh load clears the previous filter result, so the full list is shown even though
     * filterOptions and sortOptions keep their selections.
     */
    private fun handleData(data: List<LoadingBayAdapterItem>) {
        binding.emptyStateView.isVisible = false
        this.data = data
        filteredItems = emptyList()
        RecyclerViewUtils.setItems(binding.recyclerView, data)
    }

    /**
     * The throwable may be null and is logged as given.
     */
    private fun handleError(throwable: Throwable?) {
        binding.emptyStateView.isVisible = true
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_truck)
        val title = getStringFromResourceWrapper(R.string.loading_bay_empty_state_title)
        val message = getStringFromResourceWrapper(R.string.loading_bay_empty_state_subtitle)
        binding.emptyStateView.update(icon, title, message, null, false, null)
        Timber.e(throwable)
    }

    private fun handleState(resource: Resource<List<LoadingBayAdapterItem>>) {
        when (resource) {
            is Resource.Success -> handleData(resource.data)
            is Resource.Failure -> handleError(resource.throwable)
            is Resource.Loading -> {
                // The loading placeholder passes true as the fifth argument of update, where the
                // error state passes false.
                binding.emptyStateView.isVisible = true
                binding.emptyStateView.update(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_building_empty_state
                    ),
                    getStringFromResourceWrapper(R.string.common_loading),
                    null,
                    null,
                    true,
                    null
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, so each observer is registered once per
        // fragment instance, not once per view.
        viewModel.state.observe(this, ::handleState)
        viewModel.createdBay.observe(this) { createdBay ->
            AnalyticsTracker.trackEvent(
                context = context,
                action = EventName.LOADING_BAY_NEW_REQUEST.key,
                category = EventCategory.LOADING_BAY.key,
                label = createdBay.id.toString(),
                mapOf(
                    EventParameter.LOADING_BAY_ID.key to createdBay.id.toString(),
                    EventParameter.LOADING_BAY_NAME.key to createdBay.name
                )
            )
            LoadingBayRequestFragment.create(createdBay).display(requireActivity())
        }
        // Each list starts with its default option selected, which keeps every item or keeps the
        // order unchanged; Open keeps items whose isOpen is true and Closed keeps the rest.
        filterOptions = listOf(
            FilterOption.SingleSelectFilterOption(getStringFromResourceWrapper(R.string.common_default), isSelected = true, filter = { true }),
            FilterOption.SingleSelectFilterOption(getStringFromResourceWrapper(R.string.loading_bay_filter_open), isSelected = false, filter = { it.isOpen }),
            FilterOption.SingleSelectFilterOption(getStringFromResourceWrapper(R.string.loading_bay_filter_closed), isSelected = false, filter = { !it.isOpen })
        )
        // Names are compared in lower case for the default locale, and descending is ascending
        // reversed; for example, "b", "A", "c" sort ascending to A, b, c and descending to c, b,
        // A.
        sortOptions = listOf(
            FilterOption.SortOption(getStringFromResourceWrapper(R.string.common_default), isSelected = true, sort = { list -> list }),
            FilterOption.SortOption(getStringFromResourceWrapper(R.string.loading_bay_sort_desc), isSelected = false, sort = { list -> list.sortedBy { it.name.lowercase(Locale.getDefault()) }.reversed() }),
            FilterOption.SortOption(getStringFromResourceWrapper(R.string.loading_bay_sort_asc), isSelected = false, sort = { list-> list.sortedBy{ it.name.lowercase(Locale.getDefault()) } })
        )
    }

    override fun onFilterPressed() {
        // Returns early so a second sheet is not stacked on one that is already showing.
        if(bottomSheet?.isVisible == true) {
            return
        }
        val sections = listOf(
            FilterSection(
                getStringFromResourceWrapper(R.string.loading_bay_filter_title),
                filterOptions
            ),
            FilterSection(
                getStringFromResourceWrapper(R.string.loading_bay_sorting_title),
                sortOptions
            )
        )
        // The sheet always receives the full data, not filteredItems, so each filter change starts
        // from the whole loaded list.
        bottomSheet = FilterBottomSheet.newInstance(data, sections).also {
            it.setFilterListener(object : FilterListener<LoadingBayAdapterItem> {
                override fun onFiltersChanged(
                    filteredItems: List<LoadingBayAdapterItem>,
                    filterSections: List<FilterSection<LoadingBayAdapterItem>>
                ) {
                    this@LoadingBayListFragment.filteredItems=filteredItems
                    RecyclerViewUtils.setItems(binding.recyclerView, filteredItems)
                    // The list content has changed, so the view returns to the first item.
                    binding.recyclerView.layoutManager?.scrollToPosition(0)
                    // Indexes 0 and 1 depend on the order of the sections built above: the filter
                    // section first, then sorting.
                    filterOptions = filterSections[0].options
                    sortOptions = filterSections[1].options
                }
            })
            it.show(parentFragmentManager, null)
        }
    }

    override fun onPause() {
        // The reference is kept after dismissing, and onFilterPressed checks its isVisible before
        // opening a new sheet.
        bottomSheet?.dismiss()
        super.onPause()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.isEnabled = false
        // A refresh runs only when nothing has been loaded or filtered yet, and waits until the
        // content view is laid out; otherwise the stored filter result is shown, falling back to
        // data when it is empty.
        if(data.isEmpty() && filteredItems.isEmpty()) ViewUtils.runWhenLaidOut(getContentView()) { viewModel.refresh() }else{
            RecyclerViewUtils.setItems(binding.recyclerView, filteredItems.takeIf { it.isNotEmpty() } ?: data)
        }
        binding.recyclerView.addItemDecoration(SpaceItemDecoration())
    }
}
