package pager

import androidx.viewpager.widget.ViewPager

/** A page change listener that does nothing; subclasses override what they need. */
open class PageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
