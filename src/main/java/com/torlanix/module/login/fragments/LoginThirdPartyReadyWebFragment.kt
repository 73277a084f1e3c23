/*
 * Hosts a third-party OAuth web page and watches its navigations for the success page that carries
 * an access token. When found, the token is stored through LoginMainManager, the host activity
 * finishes, and a sticky ThirdPartyLoginEvent is posted on the default EventBus. The page URL
 * comes from route args in onCreate. Back is swallowed while the success page shows, and a pending-finish
 * flag from the base class closes the activity on resume.
 */
package com.torlanix.module.login.fragments

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torlanix.NyBottomNavigationViewUtils
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.nineyirouter.routeargs.argsgen.LoginThirdPartyReadyWebFragmentArgs
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.web.WebViewContentActivity
import com.torlanix.web.WebViewWithControlsFragment
import org.greenrobot.eventbus.EventBus

/**
 * 一般模式 與第三方登入網頁連接後，會轉跳到此頁
 * 由此承載該網頁並取出靴激內容
 */
class LoginThirdPartyReadyWebFragment : WebViewWithControlsFragment() {

    val routeArgs: LoginThirdPartyReadyWebFragmentArgs by routeArgs()

    override fun createWebViewClient(): WebViewClient {
        return LoginThirdPartyReadyWebClient()
    }

    inner class LoginThirdPartyReadyWebClient :
        MyWebViewClient() {

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val loginSuccessHint = "/v2/Login/ThirdpartyOAuthSuccess"
            val redirectUri = "access_token"
            // Only URLs with both the success path and the token name are handled; if extraction
            // then gives an empty token, nothing is saved and the activity stays open.
            if (url.contains(loginSuccessHint) && url.contains(redirectUri)) {
                val access_token = extractAccessToken(url)

                if (access_token.isNotEmpty()) {
                    LoginMainManager.getInstance().saveThirdPartyAccessToken(access_token)
                    // The activity finishes before the event is posted, and the URL still goes on
                    // to the base client's handling below. Sticky, so the login screen stopped
                    // beneath gets it once it starts again.
                    activity!!.finish()
                    EventBus.getDefault().postSticky(ThirdPartyLoginEvent())
                }
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Splits on '&', takes the first piece containing "access_token" and returns the text after
     * '='. For "...ThirdpartyOAuthSuccess?x=1&access_token=abc" the pieces are "...?x=1" and
     * "access_token=abc", giving "abc". A piece with no '=' or with more than one, or a URL with
     * no such piece, yields "".
     */
    fun extractAccessToken(url: String): String {
        val identicalCharacter = "&"
        val accessTokenHint = "access_token"

        var result = ""

        val items = url.split(identicalCharacter.toRegex()).toTypedArray()
        val item = items.find { it.contains(accessTokenHint) }
        if (item != null) {
            val splitItem = item.split("=".toRegex()).toTypedArray()
            if (splitItem.size == 2) {
                result = splitItem[1]
            }
        }

        return result
    }

    private fun finishIfLoggedIn() {
        // The flag is cleared before finishing, so this finishes the activity at most once per
        // pending request.
        if (isPendingFinish()) {
            this.setPendingFinish(false)
            activity?.finish()
        }
    }

    // Back is consumed while the OAuth success page is shown
    override fun onBackPressed(): Boolean {
        if (getWebView() != null && getWebView()!!.url != null &&
            getWebView()!!.url!!.contains("/v2/Login/ThirdpartyOAuthSuccess")
        ) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        NyBottomNavigationViewUtils.setBottomNavigationViewVisible(activity, false)
        val activity = activity
        if (activity is WebViewContentActivity) {
            activity.hideToolbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = routeArgs.url
        // A null or blank route URL marks the fragment as having no URL.
        setHasUrl(url?.isNotBlank() ?: false)
        setLoginInfo(LoginMainManager.getInstance().getLoginInfo())
    }

    override fun onResume() {
        super.onResume()
        finishIfLoggedIn()
    }
}
