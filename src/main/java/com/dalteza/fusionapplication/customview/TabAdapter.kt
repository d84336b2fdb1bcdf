package com.dalteza.fusionapplication.customview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of a tabbed screen: one fragment a tab, titled for the tab layout. */
class TabAdapter(fragmentManager: FragmentManager, val tabs: List<TabItem>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class TabItem(val fragment: Fragment, val title: String)

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = tabs[position].fragment

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
