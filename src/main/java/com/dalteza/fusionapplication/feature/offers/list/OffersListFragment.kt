package com.dalteza.fusionapplication.feature.offers.list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.matter.uncommons.R

/**
 * The offers list (menu offers, destinations PRIVILEGES and OFFER), opened with a title and the
 * offer it starts at (OfferDefaults.DEFAULT_ID for all). Nothing in the code says what it shows
 * beyond its title, so it shows its title.
 */
class OffersListFragment : CbreFragment(R.layout.fragment_title_only) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_TITLE)?.let { cbreToolbar?.setTitle(it) }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_OFFER_ID = "offerId"

        @JvmStatic
        fun newInstance(title: String?, offerId: Int) = OffersListFragment().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_OFFER_ID to offerId)
        }
    }
}
