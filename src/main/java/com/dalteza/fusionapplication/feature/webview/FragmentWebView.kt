package com.dalteza.fusionapplication.feature.webview

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.matter.uncommons.R

/**
 * A screen that shows one web page (argument "url") in its layout's WebView (id webView), with a
 * progress bar while the page loads. Subclasses read the arguments, set up the WebView and load the
 * page when their view is ready.
 */
abstract class FragmentWebView(layoutId: Int) : CbreFragment(layoutId) {

    /** Shown while a page loads; the subclass sets it from its layout. */
    protected var progressBar: View? = null

    protected var url: String? = null

    private var webView: WebView? = null

    protected fun getDataFromArguments() {
        url = arguments?.getString(ARG_URL)
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun initializeWebView() {
        val view = webView ?: requireView().findViewById<WebView>(R.id.webView)!!.also { webView = it }
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.visibility = View.GONE
            }
        }
    }

    protected fun loadWebSiteInWebView() {
        url?.let { webView?.loadUrl(it) }
    }

    /** The page that is showing, or null before it loads. */
    fun getLoadedUrl(): String? = webView?.url ?: url

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientation(newConfig.orientation)
    }

    /** Called when the device turns; a subclass adapts its layout. */
    open fun updateOrientation(orientation: Int) {
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_URL = "url"
    }
}
