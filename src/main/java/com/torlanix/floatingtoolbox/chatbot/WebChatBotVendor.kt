/*
 * A chat vendor whose chat page lives at a link: the page gets the shop, the language and the vendor
 * as query parameters, the url it is about last, and a "ChatBotApp" bridge whose close() closes the
 * sheet.
 */
package com.torlanix.floatingtoolbox.chatbot

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.torlanix.base.config.NyConfigV2
import com.torlanix.web.WebViewCookieProcessor

class WebChatBotVendor(private val vendorName: String, private val link: String) : ChatBotVendorStrategy {
    override fun prepareWebView(view: WebView, context: Context, onDismiss: () -> Unit) {
        view.addJavascriptInterface(object {
            @JavascriptInterface
            fun close() {
                Handler(Looper.getMainLooper()).post(onDismiss)
            }
        }, "ChatBotApp")
    }

    override fun syncCookies(cookieProcessor: WebViewCookieProcessor) = cookieProcessor.syncCookies(link)

    override fun getOpenExternalLinkUrl(context: Context, url: String?): String =
        Uri.parse(link).buildUpon()
            .appendQueryParameter("shopId", NyConfigV2.getShopId().toString())
            .appendQueryParameter("lang", NyConfigV2.getLocale())
            .appendQueryParameter("vendor", vendorName)
            .apply { url?.let { appendQueryParameter("url", it) } }
            .build().toString()
}
