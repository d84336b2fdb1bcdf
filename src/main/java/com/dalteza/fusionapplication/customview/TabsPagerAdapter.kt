/*
 * Feeds a fixed list of fragments and titles to a ViewPager through FragmentPagerAdapter, and only
 * the current page is resumed. It exposes the titles for the tab strip and keeps each TabItem's
 * fragment matched to the instance the pager actually shows.
 */
package com.dalteza.fusionapplication.customview

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class TabsPagerAdapter(
        fragmentManager: FragmentManager,
        val tabs: List<TabItem>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The fragment is mutable so that setPrimaryItem can replace it with the instance that is
     * actually displayed.
     */
    class TabItem(
            var fragment: Fragment,
            val title: String
    )

    override fun getPageTitle(position: Int) = tabs[position].title

    val tabTitles
        get() = tabs.map { it.title }

    override fun getCount() = tabs.size

    override fun getItem(position: Int) = tabs[position].fragment

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // The fragment manager can show a restored fragment that differs from the stored one. The
        // stored reference is replaced with it, so getItem returns the fragment on screen.
        if (getItem(position) != item && item is Fragment) {
            tabs[position].fragment = item
        }
        super.setPrimaryItem(container, position, item)
    }
}
