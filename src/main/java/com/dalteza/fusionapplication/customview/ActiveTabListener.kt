/*
 * Styles a tab's TabTitleView as active or inactive whenever the tab is selected or unselected,
 * and ignores tabs that have no custom view.
 */
package com.dalteza.fusionapplication.customview

import com.google.android.material.tabs.TabLayout
import listener.TabSelectedAdapter

internal class ActiveTabListener : TabSelectedAdapter() {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.customView as TabTitleView?)?.setActive(true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as TabTitleView?)?.setActive(false)
    }

}
