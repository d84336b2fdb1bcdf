package com.dalteza.fusionapplication.feature.concierge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment

/** The concierge tab of the bottom navigation: the building's concierge page in a web view. */
class FragmentConciergeServices : CbreFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            arguments?.getString(EXTRA_URL)?.takeIf { it.isNotBlank() }?.let { loadUrl(it) }
        }

    companion object {
        private const val EXTRA_URL = "concierge_url"

        @JvmStatic
        fun newInstance(url: String?) = FragmentConciergeServices().apply {
            arguments = bundleOf(EXTRA_URL to url)
        }
    }
}
