/*
 * Hosts a two-tab pager under a toolbar whose filter menu icon is shown on the first tab only.
 * onViewCreated reads the title, space id and category from the arguments set by create, then
 * builds the toolbar and the pager. Tapping the filter icon opens SpacesFilterSheet with the
 * features given through setFeatures and the last selections. The sheet's result updates the
 * icon's count, is passed to the browse tab's filterSpaces and is kept for the next opening.
 * TabSelectable lets callers jump straight to either tab.
 */
package com.dalteza.fusionapplication.feature.sharedspace.sharedspace

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.CbreToolbar
import com.dalteza.fusionapplication.customview.TabsPagerAdapter
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpacesFragment
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceFragment
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterSheet
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class SharedSpaceFragment : CbreFragment(R.layout.fragment_shared_space), TabSelectable {

    private val binding by viewBinding(BindViewFunction)
    private var spaceId: String? = null
    private var features: List<SharedSpaceFeature> = emptyList()
    private var screenTitle: String? = null
    private var category: String? = null
    private var filterSelections: FilterSelections? = null

    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Position 0 is the browse tab, the only one that gets the filter icon; any other tab
            // resets the toolbar to its default state.
            showFilterIcon(position == 0 && cbreToolbar != null)
        }
    }

    private val onMenuClickListener = CbreToolbar.OnMenuClickListener {
        showFilterSheet()
    }

    /**
     * Date and start time count as two, then one each for
     * capacity, features and category when set.
     */
    private fun FilterSelections?.getCount(): Int {
        // For capacity 4, no features and category 2 this gives 2 + 1 + 1 = 4; a null receiver
        // gives 0.
        var count = 0

        if (this != null) {
            count += 2 // Date and start time are always set
            this.capacity?.let { count++ }
            if (this.features.isNotEmpty()) count++
            this.category?.let { count++ }
        }
        return count
    }

    private fun getDataFromArguments() {
        // These keys must match those written in create; a missing argument leaves its field null.
        screenTitle = arguments?.getString("screen_title")
        spaceId = arguments?.getString("spaces_id")
        category = arguments?.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)
    }

    private fun setupToolbar() = with(cbreToolbar) {
        // Falls back to the spaces_title string when the title argument is null or empty.
        setTitle(screenTitle.takeUnless { it.isNullOrEmpty() } ?: getStringFromResourceWrapper(R.string.spaces_title))
        showFilterIcon(true)
    }

    private fun setupViewPager() = with(binding) {
        val browseSpaceFragment = BrowseSpaceFragment.newInstance(spaceId, category,screenTitle)
        val browseSpacesTitle = getStringFromResourceWrapper(R.string.browse_space)
        val bookedSpacesFragment = BookedSpacesFragment.newInstance()
        val myBookingsTitle = getStringFromResourceWrapper(R.string.my_booking)

        val tabs = listOf(
            TabsPagerAdapter.TabItem(
                fragment = browseSpaceFragment,
                title = browseSpacesTitle
            ),
            TabsPagerAdapter.TabItem(
                fragment = bookedSpacesFragment,
                title = myBookingsTitle
            )
        )
        // The tab order set here is what onPageSelected's position 0, selectFirstTab and
        // selectLastTab depend on.
        viewPager.adapter = TabsPagerAdapter(childFragmentManager, tabs)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    private fun showFilterSheet() {
        // The current selections are passed in so the sheet opens with them.
        SpacesFilterSheet.newInstance(features, filterSelections, category).apply {
            setListener { filterSelections ->
                if (filterSelections != null || this@SharedSpaceFragment.filterSelections != null) {
                    cbreToolbar.setMenu(R.drawable.ic_filter, filterSelections.getCount(), onMenuClickListener)

                    // The safe casts give null when the current tab's item is not a
                    // BrowseSpaceFragment, and then filterSpaces is skipped.
                    val browseSpaceFragment = (binding.viewPager.adapter as? TabsPagerAdapter)
                        ?.getItem(binding.viewPager.currentItem) as? BrowseSpaceFragment

                    browseSpaceFragment?.filterSpaces(filterSelections)
                }

                // Stored last, so the next sheet and later showFilterIcon calls see the newest
                // choice, including null.
                this@SharedSpaceFragment.filterSelections = filterSelections
            }
        }.show(parentFragmentManager, null)
    }

    override fun onBackPressed(): Boolean {
        // Marks the home item in the bottom navigation before the base class handles back.
        setBottomNavigationbarHomeChecked()
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read first, because the toolbar and pager use the title, id and
        // category.
        getDataFromArguments()
        setupToolbar()
        setupViewPager()
        if (activity is MainActivity) (activity as MainActivity).setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun selectFirstTab() {
        binding.viewPager.currentItem = 0
    }

    override fun selectLastTab() {
        // Index 1 is the second and last of the tabs built in setupViewPager.
        binding.viewPager.currentItem = 1
    }

    /**
     * Must be called before the filter icon is tapped, or the sheet receives an empty feature
     * list.
     */
    fun setFeatures(features: List<SharedSpaceFeature>) {
        this.features = features
    }

    fun showFilterIcon(shouldShow: Boolean) {
        if (shouldShow) {
            // The count shown is getCount, or 0 when no selections have been made yet.
            cbreToolbar.setMenu(R.drawable.ic_filter, filterSelections?.getCount() ?: 0, onMenuClickListener)
        } else {
            cbreToolbar.showDefaultState()
        }
    }

    companion object {

        /**
         * The keys here must match those read in getDataFromArguments.
         */
        fun create(screenTitle: String?, spaceId: String?, category: String?) =
            SharedSpaceFragment().apply {
                arguments = bundleOf(
                    "screen_title" to screenTitle,
                    "spaces_id" to spaceId,
                    AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category
                )
            }

        /**
         * Makes this a static method for Java callers; it only delegates to create.
         */
        @JvmStatic
        fun newInstance(screenTitle: String?, spaceId: String?, category: String?) = create(screenTitle, spaceId, category)
    }

}
