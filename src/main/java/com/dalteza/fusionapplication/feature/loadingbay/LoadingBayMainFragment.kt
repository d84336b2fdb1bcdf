/*
 * Shows a two-tab pager, with a loading-bay list first and the user's bay requests second, under a
 * toolbar title taken from the fragment arguments. The toolbar menu icon acts as a filter button:
 * a tap is routed to the current tab's fragment only if that fragment implements
 * FilterPressListener. On each page change, the icon is shown or hidden to match the new tab and a
 * per-tab analytics event is logged. selectFirstTab and selectLastTab let the host switch tabs
 * from outside, deferring the switch until the pager has an adapter.
 */
package com.dalteza.fusionapplication.feature.loadingbay

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabsPagerAdapter as TabAdapter
import com.dalteza.fusionapplication.databinding.FragmentLoadingBayMainBinding
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBayListFragment
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment
import filter.adapter.FilterPressListener
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

/**
 * Main fragment that displays the Loading Bay screen with tabbed interface.
 * Contains tabs for viewing loading bay requests and user's loading bay requests.
 */
class LoadingBayMainFragment : CbreFragment(R.layout.fragment_loading_bay_main), TabSelectable {

    /**
     * The binding is tied to the view lifecycle, so it is only usable between onViewCreated and
     * view destruction.
     */
    private val binding: FragmentLoadingBayMainBinding by viewBinding(FragmentLoadingBayMainBinding::bind)

    /**
     * Title of the Loading Bay screen
     */
    var title: String? = null
        /**
         * This is null until onViewCreated reads it from the arguments.
         */
        private set

    companion object {
        fun create(title: String?): LoadingBayMainFragment {
            val fragment = LoadingBayMainFragment()
            // Stored under the "title" key that onViewCreated reads back; arguments survive
            // fragment recreation, which a plain field would not.
            fragment.arguments = bundleOf("title" to title)
            return fragment
        }

        /**
         * Alias for [create].
         */
        @JvmStatic
        fun newInstance(title: String?): LoadingBayMainFragment {
            return create(title)
        }
    }

    override fun onResume() {
        super.onResume()

        when (val activity = activity) {
            is MainActivity -> {
                activity.setBottomNavigationVisibility(View.VISIBLE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = arguments?.getString("title")
        title?.let { cbreToolbar.setTitle(it) }
        // The icon is shown by default, because onPageSelected only adjusts it after a page
        // change; on first display it is visible whatever the first tab is.
        cbreToolbar.setMenuIcon(R.drawable.ic_filter)
        val binding = binding
        cbreToolbar.setOnMenuClickListener {
            // The cast relies on the TabAdapter installed below; a tab whose fragment is not a
            // FilterPressListener ignores the tap through the safe cast.
            val adapter = binding.viewPager.adapter as TabAdapter
            (adapter.tabs[binding.viewPager.currentItem].fragment as? FilterPressListener)?.onFilterPressed()
        }
        // The order sets the indices: 0 is the bay list and 1 is my requests, which currentItem
        // lookups and selectFirstTab/selectLastTab depend on.
        val tabItems = listOf(
            TabAdapter.TabItem(
                LoadingBayListFragment.create(),
                getStringFromResourceWrapper(R.string.loading_bay_new_requests)
            ),
            TabAdapter.TabItem(
                MyBayRequestsFragment.newInstance(title),
                getStringFromResourceWrapper(R.string.common_my_request)
            )
        )

        // childFragmentManager makes the tab fragments children of this fragment.
        binding.viewPager.adapter = TabAdapter(childFragmentManager, tabItems)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Logged once here because onPageSelected does not fire for the initially shown page;
        // returning to tab 0 later logs it again.
        AnalyticsTracker.trackEvent(
            context,
            EventName.LOADING_BAYS_VIEWED.key,
            EventCategory.LOADING_BAY.key,
            null,
            null
        )

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val adapter = binding.viewPager.adapter as TabAdapter
                when (val fragment = adapter.tabs[binding.viewPager.currentItem].fragment) {
                    is FilterPressListener -> {
                        cbreToolbar.setMenuIcon(R.drawable.ic_filter)
                    }
                    else -> {
                        cbreToolbar.hideMenuIcon()
                    }
                }

                // For example, swiping to position 1 finds MyBayRequestsFragment and logs
                // LOADING_BAY_MY_REQUESTS_VIEWED; a tab of any other type logs nothing.
                when (val fragment = adapter.tabs[binding.viewPager.currentItem].fragment) {
                    is LoadingBayListFragment -> {
                        AnalyticsTracker.trackEvent(
                            context,
                            EventName.LOADING_BAYS_VIEWED.key,
                            EventCategory.LOADING_BAY.key,
                            null,
                            null
                        )
                    }
                    is MyBayRequestsFragment -> {
                        AnalyticsTracker.trackEvent(
                            context,
                            EventName.LOADING_BAY_MY_REQUESTS_VIEWED.key,
                            EventCategory.LOADING_BAY.key,
                            null,
                            null
                        )
                    }
                }
            }
        })
    }

    /**
     * Selects the first tab in the viewPager.
     */
    override fun selectFirstTab() {
        // Posting defers the switch until the pager's queued work has run, and the adapter check
        // skips it if no adapter is set by then.
        binding.viewPager.post {
            binding.viewPager.adapter?.let {
                binding.viewPager.currentItem = 0
            }
        }
    }

    /**
     * Selects the last tab in the viewPager.
     */
    override fun selectLastTab() {
        binding.viewPager.post {
            binding.viewPager.adapter?.let {
                // With the two tabs above, count is 2, so this selects index 1, the my-requests
                // tab.
                binding.viewPager.currentItem = it.count - 1
            }
        }
    }
}
