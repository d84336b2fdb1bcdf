package com.dalteza.fusionapplication.customview

import com.google.android.material.tabs.TabLayout

/** Told when a CustomTabLayout tab's title is tapped. */
interface TabClickListener {
    fun onTabClick(tab: TabLayout.Tab)
}
