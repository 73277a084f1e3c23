/*
 * What the chat bot sheet needs of a chat vendor: readying the WebView for its page, signing the page
 * in with the app's cookies, and the link of its chat page.
 */
package com.torlanix.floatingtoolbox.chatbot

import android.content.Context
import android.webkit.WebView
import com.torlanix.web.WebViewCookieProcessor

interface ChatBotVendorStrategy {
    fun prepareWebView(view: WebView, context: Context, onDismiss: () -> Unit)
    fun syncCookies(cookieProcessor: WebViewCookieProcessor)

    /** The chat page's link; a given url (the page the chat is about) is carried in it. */
    fun getOpenExternalLinkUrl(context: Context, url: String?): String
}
