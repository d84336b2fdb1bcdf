/*
 * A Material TabLayout that tints its selection indicator with the configured theme's primary
 * color and fills its tabs with TabTitleView custom views. Titles come either from addTabs or,
 * after setupWithViewPager, from a TabsPagerAdapter, and the stored list is reused to rebuild the
 * title views whenever the pager setup recreates the tabs. Clicks on a title view go to
 * tabClickListener.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.google.android.material.tabs.TabLayout
import theme.ThemeModel
import timber.log.Timber

class CustomTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    /**
     * Read once at construction, so the indicator color reflects the config as it was when the
     * view was inflated.
     */
    private val theme: ThemeModel = getCbreConfig(context).theme

    init {
        // Set theme properties
        setSelectedTabIndicatorColor(theme.primaryColor)

        // Register a TabLayout.OnTabSelectedListener to handle tab selection changes
        addOnTabSelectedListener(ActiveTabListener())
    }

    var tabClickListener: TabClickListener? = null

    /**
     * Null until addTabs runs or a TabsPagerAdapter supplies titles; setupWithViewPager reads it
     * to redraw the tabs.
     */
    private var tabTitles: List<String>? = null

    fun addTabs(tabTitles: List<String>) {
        this.tabTitles = tabTitles
        tabTitles.forEach { title ->
            val tab = newTab()
            val titleView = TabTitleView(context)
            titleView.setTabViewText(title)
            // The lambda captures this tab and reads tabClickListener at click time, so a listener
            // assigned after addTabs still receives clicks.
            titleView.setOnClickListener { tabClickListener?.onTabClick(tab) }
            tab.setCustomView(titleView)
            addTab(tab)
        }
    }

    fun setTabWidthDivisor(divisor: Int) {
        try {
            val screenWidth = getScreenWidth(context)
            // Integer division, e.g. a 1080 px screen with divisor 3 gives 360; a divisor of 0
            // throws ArithmeticException, which neither catch block handles.
            val width = screenWidth / divisor
            // The private field is looked up by name through reflection; if it is absent, the
            // exception is logged and the width is left unchanged.
            val field = TabLayout::class.java.getDeclaredField("y")
            field.isAccessible = true  // Allow access to the field
            field.set(this, width)    // Set the new width
        } catch (e: NoSuchFieldException) {
            Timber.e(e)
        } catch (e: IllegalAccessException) {
            Timber.e(e)
        }
    }

    private fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val screenSize = Point()
        display.getSize(screenSize)
        return screenSize.x
    }


    // Override setupWithViewPager to reapply the tab titles if the ViewPager setup is triggered
    override fun setupWithViewPager(viewPager: ViewPager?) {
        // The super call rebuilds the tabs from the pager adapter, replacing any custom views set
        // by addTabs, which is why the titles are applied again below.
        super.setupWithViewPager(viewPager)
        viewPager?.adapter?.let { adapter ->
            if (adapter is TabsPagerAdapter) {
                // A TabsPagerAdapter's titles replace any list given to addTabs.
                tabTitles = adapter.tabTitles
            }
        }
        // Reassign titles to all tabs when the layout is reset
        tabTitles?.let { titles ->
            if (titles.isEmpty()) return@let

            // titles[i] requires the list to hold at least tabCount entries.
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                tab?.let {
                    val customTabView = TabTitleView(context)
                    customTabView.setTabViewText(titles[i])
                    // With a null pager the comparison is null == i, so no tab is marked active.
                    val isActive = viewPager?.currentItem == i
                    customTabView.setActive(isActive)
                    it.setCustomView(customTabView)
                }
            }
        }
    }

    companion object

}
