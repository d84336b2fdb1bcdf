/*
 * Confirmation screen shown after a help request succeeds. It inflates a fixed layout, paints the
 * root view white and, when a title was passed, puts it on the toolbar. The title travels in the
 * fragment arguments, so it is still there after the fragment is recreated.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.matter.uncommons.R

class MobileAccessRequestSentFragment : CbreFragment() {
    companion object {
        /**
         * A null title is stored as null, so onViewCreated finds no string and leaves the toolbar
         * title as it is.
         */
        fun newInstance(title: String?): MobileAccessRequestSentFragment {
            return MobileAccessRequestSentFragment().apply {
                arguments = bundleOf(
                        "title" to title,
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_mobile_access_request_sent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))
        arguments?.getString("title")?.let { cbreToolbar.setTitle(it) }
    }
}
