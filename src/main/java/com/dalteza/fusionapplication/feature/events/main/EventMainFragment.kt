/*
 * Hosts an events screen with two tabs, all events and the user's bookings, shown in a ViewPager
 * linked to a tab strip. When the view is created, it reads a title, event id and category from
 * the arguments and loads event categories from the building config. It then sets up the toolbar
 * and the pager in that order, because the filter icon depends on both the category and the
 * category list. Changing pages updates the filter icon and logs a screen view for each tab. A
 * category picked in the filter dialog goes out by id to a listener set by the caller.
 */
package com.dalteza.fusionapplication.feature.events.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.TabsPagerAdapter
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.Category
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory
import com.dalteza.fusionapplication.feature.events.bookings.MyEventsFragment
import com.dalteza.fusionapplication.feature.events.events.EventsFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import databinding.FragmentEventMainBinding
import app.text.isNotBlankText
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class EventMainFragment : CbreFragment(R.layout.fragment_event_main) {

    private val binding by viewBinding(FragmentEventMainBinding::bind)
    private var eventId: String? = null
    private var category: String? = null
    private var title: String? = null
    /**
     * Holds the building's event categories and supplies the names shown in the filter dialog.
     */
    private val categories: ArrayList<Category> = arrayListOf()
    private var buildingDataModel: BuildingDataModel? = null
    /**
     * May be null, in which case category selections are dropped.
     */
    private var eventCategorySelectedListener: EventCategoryListener? = null

    private fun getDataFromArguments() {
        title = getArguments()?.getString("screen_title")
        eventId = getArguments()?.getString("EventId")
        category = getArguments()?.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)
        buildingDataModel = cbreConfig.buildingData
        // The list is cleared and refilled only when the building data has a category list;
        // otherwise it keeps any earlier contents.
        buildingDataModel?.eventCategories?.let { eventCategories ->
            categories.clear()
            categories.addAll(eventCategories)
        }

    }

    private fun setupToolbar() {
        val menuModel = context?.let { ViewUtils.getMenuModel(it, "event_and_classes") }

        // set toolbar title:
        val title = if (title.isNotBlankText()) title else menuModel?.title
            ?: this.getStringFromResourceWrapper(R.string.event_classes)
        binding.cbreToolbarView.setTitle(title)

        binding.cbreToolbarView.setOnBackClickListener {
            onBackPressed()
        }
        // When a category was passed in, show is false and no filter icon is set.
        showFilterIcon(category.isNullOrEmpty())
    }

    private fun setupViewPager() {
        // Tab order matters: index 0 is all events and index 1 is bookings, which matches
        // onPageSelected and the two show-tab methods.
        val tabList = listOf<TabsPagerAdapter.TabItem>(
            TabsPagerAdapter.TabItem(
                EventsFragment.newInstance(eventId, category),
                this.getStringFromResourceWrapper(R.string.all_events)
            ),
            TabsPagerAdapter.TabItem(
                MyEventsFragment.newInstance(),
                this.getStringFromResourceWrapper(R.string.my_booking)
            )
        )

        binding.viewPager.also { view ->
            view.adapter = TabsPagerAdapter(childFragmentManager, tabList)
            binding.tabs.setupWithViewPager(view)
            // Adding the listener does not call onPageSelected for the first page, so
            // onViewCreated tracks that screen view itself.
            view.addOnPageChangeListener(onPageChangeListener)
        }
    }

    // The filter icon is only shown on the all-events tab when no category was passed in.
    private var onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            if (position == 0) {
                showFilterIcon(cbreToolbar != null && category.isNullOrEmpty())
                AnalyticsTracker.trackScreen(hostActivity, ScreenName.EVENTS.key)
            } else {
                showFilterIcon(false)
                AnalyticsTracker.trackScreen(hostActivity, ScreenName.EVENTS_MY_BOOKINGS.key)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getDataFromArguments()
        setupToolbar()
        setupViewPager()

        (hostActivity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)

        AnalyticsTracker.trackScreen(hostActivity, ScreenName.EVENTS.key)
    }

    fun setEventCategorySelectedListener(listener: EventCategoryListener) {
        eventCategorySelectedListener = listener
    }

    fun showAllEventsTab() {
        // The switch is posted with a 50 ms delay, so it runs after the current message instead of
        // immediately.
        binding.viewPager.postDelayed({ binding.viewPager.currentItem = 0 }, 50)
    }

    fun showMyEventsTab() {
        binding.viewPager.postDelayed({ binding.viewPager.currentItem = 1 }, 50)

    }

    fun showFilterIcon(show: Boolean) {
        // An empty category list leaves the icon unset even when show is true.
        if (show && categories.isNotEmpty()) {
            cbreToolbar.setMenuIcon(R.drawable.ic_filter)
            cbreToolbar.setOnMenuClickListener {
                // The dialog list is the localized "all" entry followed by each category name,
                // with null names turned into empty strings.
                var categories: ArrayList<String> = arrayListOf()
                hostActivity?.let { activity ->
                    categories.add(getStringFromResourceWrapper(R.string.common_all))
                    categories.addAll(this@EventMainFragment.categories.map { it.name.orEmpty() })
                    FragmentFilterCategory.newInstance(categories).also {
                        it.show(activity.supportFragmentManager, it.tag)
                        it.setOnCategorySelectedListener { selectedCategory, position ->
                            this@EventMainFragment.categories.find {
                                it.name == selectedCategory
                            }.apply {
                                // With no match, this is null and the listener receives a null id;
                                // otherwise the id is sent as a string.
                                eventCategorySelectedListener?.onEventCategorySelected(this?.id?.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            screenTitle: String?,
            eventId: String?,
            category: String?
        ): EventMainFragment {

            return EventMainFragment().apply {
                // These keys must match the ones read in getDataFromArguments, or the values
                // arrive as null.
                arguments = bundleOf(
                    "screen_title" to screenTitle,
                    "EventId" to eventId,
                    AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category
                )
            }
        }
    }

    /**
     * Receives the chosen category id, or null when the selection matched no category.
     */
    interface EventCategoryListener {
        fun onEventCategorySelected(categoryId: String?)
    }
}
