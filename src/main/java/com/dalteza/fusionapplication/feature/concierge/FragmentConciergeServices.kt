/*
 * Reads its arguments when it is created. Once the view exists, it sets the toolbar title, finds
 * the progress bar, and then sets up and loads the web view.
 */
package com.dalteza.fusionapplication.feature.concierge

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.feature.webview.FragmentWebView
import com.matter.uncommons.R

/**
 * The concierge tab: the building's concierge page (BuildingDataModel.conciergeURL) in the app's
 * web view.
 */
class FragmentConciergeServices : FragmentWebView(R.layout.fragment_webview) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments in onCreate means they are in place before onViewCreated loads the
        // page.
        getDataFromArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.concierge_services_title))
        // The progress bar is assigned before the web view is set up and loaded. The !! throws if
        // the layout has no such view.
        progressBar = view.findViewById(R.id.webViewProgressBar)!!
        initializeWebView()
        loadWebSiteInWebView()
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?) = FragmentConciergeServices().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
