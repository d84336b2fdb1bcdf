/*
 * Shows a web page in landscape with a close button, and create stores the page URL under the
 * "url" key of the arguments. onCreate calls getDataFromArguments before any view exists.
 * onViewCreated then forces landscape, hides the bottom navigation when the host is MainActivity,
 * gives the progress bar to the base class and starts the web view. onDestroyView undoes both the
 * orientation and the navigation changes when the view is torn down.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.feature.webview.FragmentWebView
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class TaxiWebViewFragment : FragmentWebView(R.layout.fragment_taxi_webview) {

    private val binding by viewBinding(TaxiWebViewBinder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDataFromArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
        // progressBar is assigned before initializeWebView and loadWebSiteInWebView run, so it is
        // already set when loading starts.
        progressBar = binding.webViewProgressBar
        binding.webViewProgressBar.setIndicatorColor(cbreConfig.colors.indicatorColor)
        binding.close.setOnClickListener { onBackPressed() }
        initializeWebView()
        loadWebSiteInWebView()
    }

    /**
     * The empty body means nothing happens here when an orientation update is reported.
     */
    override fun updateOrientation(orientation: Int) {}

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroyView() {
        super.onDestroyView()
        // Sets portrait rather than the orientation that was active before, because that earlier
        // value is never saved.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    companion object {

        fun create(url: String): TaxiWebViewFragment {
            return TaxiWebViewFragment().apply {
                arguments = bundleOf(
                    "url" to url,
                )
            }
        }
    }
}
