package com.dalteza.fusionapplication.feature.webview

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.matter.uncommons.R

/**
 * A web page under the app's toolbar, titled as the caller says. noHeader hides the toolbar;
 * removeOnBack takes this screen away on back when it was shown without a back stack entry of its
 * own (the URL redirect shows it so).
 */
class FragmentToolbarWebView : FragmentWebView(R.layout.fragment_webview) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDataFromArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        args.getString(ARG_TITLE)?.let { cbreToolbar?.setTitle(it) }
        if (args.getBoolean(ARG_NO_HEADER)) cbreToolbar?.visibility = View.GONE
        progressBar = view.findViewById(R.id.webViewProgressBar)!!
        initializeWebView()
        loadWebSiteInWebView()
    }

    override fun onBackPressed(): Boolean {
        if (arguments?.getBoolean(ARG_REMOVE_ON_BACK) == true) {
            parentFragmentManager.beginTransaction().remove(this).commitNow()
        }
        return super.onBackPressed()
    }

    companion object {
        private const val ARG_NO_HEADER = "noHeader"
        private const val ARG_REMOVE_ON_BACK = "removeOnBack"
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(url: String?, noHeader: Boolean, removeOnBack: Boolean, title: String?) =
            FragmentToolbarWebView().apply {
                arguments = bundleOf(
                    ARG_URL to url,
                    ARG_NO_HEADER to noHeader,
                    ARG_REMOVE_ON_BACK to removeOnBack,
                    ARG_TITLE to title
                )
            }
    }
}
