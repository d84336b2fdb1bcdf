package com.dalteza.fusionapplication.feature.comfy.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.matter.uncommons.R

/**
 * The Comfy screen (menu comfy). Nothing in the code says what it shows beyond its title, so it
 * shows its title.
 */
class ComfyFragment : CbreFragment(R.layout.fragment_title_only) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_TITLE)?.let { cbreToolbar?.setTitle(it) }
    }

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(title: String?) = ComfyFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
