package com.torlanix.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torlanix.base.utils.BackPressedHandler
import com.torlanix.base.views.appcompat.ActionBarFragment

/**
 * A web page screen: a WebView loading [url] (when it has one), given the member's AUTH session cookie when
 * login info is set. Back goes back in the page's history first.
 */
open class WebViewWithControlsFragment : ActionBarFragment(), BackPressedHandler {
    var url: String? = null
    private var hasUrl = false
    private var loginInfo = ""
    private var pendingFinish = false
    private var webView: WebView? = null

    fun setHasUrl(hasUrl: Boolean) {
        this.hasUrl = hasUrl
    }

    fun setLoginInfo(auth: String) {
        loginInfo = auth
    }

    fun getWebView() = webView

    fun isPendingFinish() = pendingFinish

    fun setPendingFinish(pendingFinish: Boolean) {
        this.pendingFinish = pendingFinish
    }

    open fun createWebViewClient(): WebViewClient = MyWebViewClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also {
            webView = it
            it.settings.javaScriptEnabled = true
            it.webViewClient = createWebViewClient()
            if (hasUrl) {
                if (loginInfo.isNotEmpty()) CookieManager.getInstance().setCookie(url, "AUTH=$loginInfo")
                it.loadUrl(url!!)
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
    }

    /** True when the back press was used. */
    override fun onBackPressed(): Boolean {
        val view = webView?.takeIf { it.canGoBack() } ?: return false
        view.goBack()
        return true
    }

    /** The page's client, which subclasses extend to watch its navigations. */
    open inner class MyWebViewClient : WebViewClient()
}
