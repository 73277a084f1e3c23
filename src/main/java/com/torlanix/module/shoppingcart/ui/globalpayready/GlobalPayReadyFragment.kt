/*
 * Shows the pay-ready page in a WebView built in code. onCreateView reads the URL argument, syncs
 * cookies for it through the overridable syncCookies, and only then loads the URL, so the first
 * request already carries those cookies. Subclasses add cookies by overriding syncCookies.
 */
package com.torlanix.module.shoppingcart.ui.globalpayready

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.shoppingcart.R
import com.torlanix.web.WebViewCookieProcessor

/** The pay-ready page: the page the checkout answer names (extra [EXTRA_URL]), signed in as the app is. */
open class GlobalPayReadyFragment : ActionBarFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument becomes an empty string, which is still passed to syncCookies and
        // loadUrl.
        val url = arguments?.getString(EXTRA_URL).orEmpty()
        syncCookies(requireContext(), url)
        return WebView(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            settings.javaScriptEnabled = true
            // Setting a WebViewClient keeps the pages the site navigates to inside this WebView
            // instead of handing them to another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }

    protected open fun syncCookies(context: Context, url: String) {
        WebViewCookieProcessor(context).syncCookies(url)
    }

    override fun onStart() {
        super.onStart()
        // The title is set in onStart, so it is applied again each time the fragment becomes
        // visible.
        setActionBarTitle(R.string.shoppingcart_pay_ready)
    }

    companion object {
        const val EXTRA_URL = "com.torlanix.extra.url"
    }
}
