/*
 * Shows the order-placed confirmation and sends the user back out of the ordering flow.
 * onViewCreated tracks the screen, chooses the disclaimer from the REQUIRE_APPROVAL_KEY argument,
 * and wires the toolbar back button and the Done button to back-stack pops or a tab switch. While
 * started, the fragment is the MainActivity listener, so an activity event with result 1 also
 * returns to the order home.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Bundle
import android.view.View
import com.dalteza.fusionapplication.common.ActivityEventListener
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentPaymentConfimationBinding
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class CommonPaymentConfirmationFragment :
    CbreFragment(R.layout.fragment_payment_confimation),
    ActivityEventListener {
    private val binding by viewBinding { FragmentPaymentConfimationBinding.bind(it) }

    companion object {
        /**
         * The bundle is attached as given; only the boolean under REQUIRE_APPROVAL_KEY is read,
         * and it defaults to false.
         */
        fun newInstance(bundle: Bundle): CommonPaymentConfirmationFragment {
            val fragment = CommonPaymentConfirmationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Pops all but the bottom back-stack entry: with 4 entries, 3 are popped immediately and the
     * first remains; with 0 or 1 entries nothing is popped.
     */
    private fun goToOrderHomeScreen() {
        val fragmentManager = requireActivity().supportFragmentManager

        val stackCount = fragmentManager.backStackEntryCount - 1

        if (stackCount > 0) {
            repeat(stackCount) {
                fragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun onEvent(result: Int) {
        when (result) {
            1 -> goToOrderHomeScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    /**
     * Clearing the listener on stop keeps the activity from routing events to a fragment that is
     * no longer visible.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.trackScreen(
            context,
            ScreenName.F_B_ORDER_PLACED.key,
        )

        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.common_payment_confirmation_title_bar_text))

        cbreToolbar.setOnBackClickListener {
            goToOrderHomeScreen()
        }
        val bool = arguments?.getBoolean("REQUIRE_APPROVAL_KEY", false) ?: false

        binding.disclaimerTv.text =
            if (bool) {
                getStringFromResourceWrapper(R.string.payment_charge_later_payment_successfull_disclaimer)
            } else {
                getStringFromResourceWrapper(R.string.common_payment_confirmation_message)
            }

        binding.btnDone.setOnClickListener {
            val fragmentManager = requireActivity().supportFragmentManager

            // Inside a TabSelectable parent, pending transactions are run first so the fragment
            // list is current, then the first top-level TabSelectable selects its last tab.
            if (FragmentUtil.findParentFragment(TabSelectable::class.java, this@CommonPaymentConfirmationFragment) != null) {
                fragmentManager.executePendingTransactions()
                val tabSelectable =
                    fragmentManager.fragments.filterIsInstance<TabSelectable>().firstOrNull()

                tabSelectable?.selectLastTab()
            } else {
                // Otherwise every entry is popped, one more than goToOrderHomeScreen, so with 3
                // entries all 3 go.
                val stackCount = fragmentManager.backStackEntryCount
                if (stackCount > 0) {
                    repeat(stackCount) {
                        fragmentManager.popBackStackImmediate()
                    }
                }
            }
        }
    }
}
