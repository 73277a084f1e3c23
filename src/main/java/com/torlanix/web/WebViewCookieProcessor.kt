/*
 * Copies the member's login cookies (AUTH and uAUTH of TorlaNixCookieStore) into the WebView
 * CookieManager for a page's address, so a web page opened in the app is signed in as the app is.
 */
package com.torlanix.web

import android.content.Context
import android.webkit.CookieManager
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore

class WebViewCookieProcessor(private val context: Context) {
    fun syncCookies(url: String) {
        val store = TorlaNixCookieStore.getInstance(context)
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie(url, "AUTH=${store.getAuth()}")
            setCookie(url, "uAUTH=${store.getUAuth()}")
            flush()
        }
    }
}
