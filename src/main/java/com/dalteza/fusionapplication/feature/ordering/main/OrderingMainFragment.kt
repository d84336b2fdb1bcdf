package com.dalteza.fusionapplication.feature.ordering.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabsPagerAdapter
import com.dalteza.fusionapplication.feature.ordering.orderhistory.OrderHistoryFragment
import com.dalteza.fusionapplication.feature.ordering.vendors.VendorListFragment
import com.matter.uncommons.R
import databinding.FragmentOrderingMainBinding

/**
 * The food and beverage hub: the building's vendors (of one category, or all; a vendor chosen by
 * a deep link is looked for among them) and the user's past orders. An order's confirmation comes
 * back to the first tab, or to the past orders (the last tab).
 */
class OrderingMainFragment : CbreFragment(R.layout.fragment_ordering_main), TabSelectable {

    private var binding: FragmentOrderingMainBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentOrderingMainBinding.bind(view)
        this.binding = binding
        arguments?.getString(EXTRA_TITLE)?.let { cbreToolbar.setTitle(it) }
        val category = arguments?.getString(EXTRA_CATEGORY)
        val tabs = listOf(
            TabsPagerAdapter.TabItem(
                VendorListFragment.newInstance(category, arguments?.getString(EXTRA_ITEM_ID)),
                getStringFromResourceWrapper(R.string.ordering_vendors)
            ),
            TabsPagerAdapter.TabItem(
                OrderHistoryFragment.newInstance(category),
                getStringFromResourceWrapper(R.string.ordering_my_orders)
            )
        )
        binding.viewPager.adapter = TabsPagerAdapter(childFragmentManager, tabs)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /** Shows the bottom navigation again, which the order's summary and confirmation hide. */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun selectFirstTab() {
        binding?.viewPager?.currentItem = 0
    }

    override fun selectLastTab() {
        val pager = binding?.viewPager ?: return
        pager.currentItem = (pager.adapter?.count ?: 1) - 1
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_ITEM_ID = "itemId"
        private const val EXTRA_CATEGORY = "category"

        @JvmStatic
        fun newInstance(title: String?, itemId: String?, category: String?) = OrderingMainFragment().apply {
            arguments = bundleOf(EXTRA_TITLE to title, EXTRA_ITEM_ID to itemId, EXTRA_CATEGORY to category)
        }
    }
}
