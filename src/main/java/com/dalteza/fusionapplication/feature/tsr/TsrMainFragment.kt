/*
 * Hosts two TSR tabs, a wizard landing page and a request-groups list, in a ViewPager linked to a
 * TabLayout. Title and integration arrive in the bundle built by newInstance; integration goes to
 * both pages and title only to the landing page. selectFirstTab and selectLastTab let the host
 * switch tabs.
 */
package com.dalteza.fusionapplication.feature.tsr

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabsPagerAdapter
import com.dalteza.fusionapplication.databinding.FragmentTsrMainBinding
import com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingFragment
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class TsrMainFragment : CbreFragment(R.layout.fragment_tsr_main), TabSelectable {

    companion object {

        @JvmStatic
        fun newInstance(title: String?, integration: String?) =
            TsrMainFragment().apply {
                arguments = bundleOf("title" to title, "integration" to integration)
            }
    }

    private val binding by viewBinding(FragmentTsrMainBinding::bind)

    /**
     * Shows the bottom navigation only when hosted by MainActivity; any other activity is left as
     * it is.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = arguments?.getString("title")?.also { cbreToolbar.setTitle(it) }
        // Falls back to "response" when the key is absent or was stored as null by newInstance.
        val integration = requireArguments().getString("integration", "response")

        val fragments = listOf(
            TabsPagerAdapter.TabItem(
                fragment = TsrLandingFragment.create(integration, title),
                title = getStringFromResourceWrapper(R.string.tsr_wizard)
            ),
            TabsPagerAdapter.TabItem(
                fragment = TsrRequestGroupsFragment.newInstance(integration),
                title = getStringFromResourceWrapper(R.string.common_my_request)
            )
        )

        // childFragmentManager is used because the pages are fragments nested inside this one.
        binding.viewPager.adapter = TabsPagerAdapter(childFragmentManager, fragments)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun selectFirstTab() {
        // Posting defers the switch until the pager's queued work has run; if no adapter is set,
        // nothing changes.
        binding.viewPager.post {
            binding.viewPager.adapter
                ?.let { binding.viewPager.currentItem = 0 }
        }
    }

    override fun selectLastTab() {
        binding.viewPager.post {
            // The last index is count minus one, so with the two tabs built here this selects
            // index 1, the request-groups list.
            binding.viewPager.adapter
                ?.let { binding.viewPager.currentItem = it.count - 1 }
        }
    }
}
