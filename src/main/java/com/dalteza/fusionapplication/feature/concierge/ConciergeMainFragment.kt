/*
 * Builds the concierge screen: a toolbar whose menu opens a category filter, and a ViewPager whose
 * first tab lists services and whose second tab, present only when controls are shown, lists
 * concierge requests. onViewCreated reads the arguments written by newInstance, copies the
 * configured categories, sends filter choices to the list tab when it is the current one, builds
 * the tabs, and attaches PageChangeListener to report analytics per tab. selectFirstTab and
 * selectLastTab post their page change to the ViewPager. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.dalteza.fusionapplication.feature.concierge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.binding.FragmentConciergeMainBinding
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabsPagerAdapter as TabAdapter
import com.dalteza.fusionapplication.data.model.response.Category
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory
import com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R

class ConciergeMainFragment : CbreFragment(), TabSelectable {

    private var _binding: FragmentConciergeMainBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding: FragmentConciergeMainBinding get() = _binding!!
    /**
     * Category names from this list fill the filter dialog, and the list maps a chosen name back
     * to its id.
     */
    private val categories = ArrayList<Category>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConciergeMainBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy reference, because the fragment instance can outlive its view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ------------ Parse Arguments ------------ //
        val title = arguments?.getString(TITLE)
        val serviceId = arguments?.getString(SERVICE_ID)
        val category = arguments?.getString(CATEGORY)
        // requireArguments throws when no arguments are set; newInstance always sets them, so a
        // missing flag reads as false.
        val hideControls = requireArguments().getBoolean(HIDE_CONTROLS)
        
        // When the config has no categories, the list is neither cleared nor refilled; otherwise
        // clear() runs first so a recreated view does not add duplicates.
        cbreConfig.config.conciergeCategories?.let {
            this.categories.apply { clear() }.addAll(it)
        }

        // ------------ Configure Toolbar ------------ //
        binding.apply {
            // A null title leaves the toolbar title unchanged.
            title?.let { cbreToolbar.setTitle(it) }
            cbreToolbar.setMenuIcon(R.drawable.ic_filter)
            cbreToolbar.setOnMenuClickListener {
                // Dialog entries are "All" followed by each non-null category name. For categories
                // A (id 3) and B (id 7) the dialog shows ["All", "A", "B"], so positions are
                // shifted by one against the categories list.
                val categoryNames = ArrayList<String>().apply {
                    add(getStringFromResourceWrapper(R.string.common_all))
                    addAll(categories.mapNotNull { it.name })
                }

                val filter = FragmentFilterCategory.newInstance(categoryNames)
                filter.show(parentFragmentManager, filter.tag)
                // The listener ignores position and matches by name instead. Choosing "B" finds id
                // 7 and passes "7"; choosing "All" usually matches no category and passes null.
                filter.setOnCategorySelectedListener { name, position ->
                    val id = categories.find { it.name == name }?.id
                    // The cast holds because the adapter is always the TabAdapter set up below.
                    val adapter = viewPager.adapter as TabAdapter
                    val tabFragment = adapter.tabs[viewPager.currentItem].fragment
                    // A choice made while the requests tab is current is ignored.
                    if (tabFragment is ConciergeListFragment) {
                        tabFragment.onCategorySelected(id?.toString())
                    }
                }
            }

            // ------------ Setup Tabs ------------ //
            tabs.visibility = if (hideControls) View.GONE else View.VISIBLE
            // The services list tab always exists and sits at index 0.
            val tabItems = mutableListOf(
                TabAdapter.TabItem(
                    ConciergeListFragment.newInstance(serviceId, category),
                    getStringFromResourceWrapper(R.string.all_services)
                )
            )

            // With hideControls the pager holds one tab, which matches the tab strip hidden just
            // above.
            if (!hideControls) {
                tabItems.add(
                    TabAdapter.TabItem(
                        ConciergeRequestsFragment.createWithTitle(title),
                        getStringFromResourceWrapper(R.string.common_my_request)
                    )
                )
            }

            // childFragmentManager is used because the tab fragments are nested inside this
            // fragment.
            viewPager.adapter = TabAdapter(childFragmentManager, tabItems)
            tabs.setupWithViewPager(viewPager)

            // ------------ Configure Analytics ------------ //
            AnalyticsTracker.trackScreen(activity, ScreenName.CONCIERGE_BROWSE.key)
            // The listener fires only on page changes, so the first page is tracked once by the
            // call above.
            viewPager.addOnPageChangeListener(PageChangeListener(binding, this@ConciergeMainFragment))
        }
    }

    /**
     * Posting defers the change until the ViewPager runs its queued work; if no adapter is set
     * yet, nothing happens.
     */
    override fun selectFirstTab() {
        binding.viewPager.post {
            binding.viewPager.adapter?.let {
                binding.viewPager.currentItem = 0
            }
        }
    }

    override fun selectLastTab() {
        binding.viewPager.post {
            binding.viewPager.adapter?.let {
                // count - 1 is 0 with one tab and 1 with two, where it selects the requests tab.
                binding.viewPager.currentItem = it.count - 1
            }
        }
    }

    companion object {

        /**
         * These keys are private, so only newInstance writes the arguments that onViewCreated
         * reads.
         */
        private const val TITLE = "title"
        private const val SERVICE_ID = "service_id"
        private const val CATEGORY = "category"
        private const val HIDE_CONTROLS = "hide_controls"

        @JvmStatic
        fun newInstance(title: String?, serviceId: String?, category: String?, hideControls: Boolean) =
            ConciergeMainFragment().apply {
                arguments = bundleOf(
                    TITLE to title,
                    SERVICE_ID to serviceId,
                    CATEGORY to category,
                    HIDE_CONTROLS to hideControls
                )
            }
    }

    class PageChangeListener(
        private val binding: FragmentConciergeMainBinding,
        private val mainFragment: ConciergeMainFragment
    ) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(index: Int) {
            super.onPageSelected(index)
            val adapter = binding.viewPager.adapter as TabAdapter
            // The tab's fragment type selects the analytics report: the list tab sends a screen
            // view, and the requests tab sends a screen view plus an event.
            when (adapter.tabs[binding.viewPager.currentItem].fragment) {
                is ConciergeListFragment -> AnalyticsTracker.trackScreen(
                    mainFragment.activity, ScreenName.CONCIERGE_BROWSE.key
                )
                is ConciergeRequestsFragment -> {
                    AnalyticsTracker.trackScreen(mainFragment.activity, EventName.SERVICES_MY_REQUESTS.key)
                    AnalyticsTracker.trackEvent(
                        mainFragment.requireContext(), EventName.SERVICES_MY_REQUESTS, EventCategory.CONCIERGE
                    )
                }
            }
        }
    }
}
