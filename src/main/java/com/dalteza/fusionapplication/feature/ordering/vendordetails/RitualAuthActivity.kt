/*
 * Opens one web view with JavaScript enabled, titled with the vendor name, and loads the URL
 * passed in the intent.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration

/**
 * A vendor whose orders go through Ritual: the user signs in and orders on the vendor's Ritual
 * page, shown here in a web view.
 */
class RitualAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_VENDOR_NAME)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A `WebViewClient` keeps the page's own navigation inside this view instead of handing it
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // With no URL extra the activity closes at once.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
    }

    companion object {
        private const val EXTRA_VENDOR_NAME = "vendor_name"
        private const val EXTRA_URL = "ritual_url"

        /**
         * The extra keys are private, so this is the only way to start the activity with its name
         * and URL.
         */
        fun createIntent(context: Context, vendorName: String, ritualIntegration: RitualIntegration): Intent =
            Intent(context, RitualAuthActivity::class.java)
                .putExtra(EXTRA_VENDOR_NAME, vendorName)
                .putExtra(EXTRA_URL, ritualIntegration.url)
    }
}
