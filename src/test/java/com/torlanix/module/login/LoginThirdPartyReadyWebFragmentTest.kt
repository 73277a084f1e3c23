/*
 * Checks the OAuth web fragment. The test class registers itself on the default EventBus to count
 * ThirdPartyLoginEvent posts, opens the fragment in the web content activity, and feeds addresses
 * straight to the web view's client. A success address with a token stores the token, finishes the
 * activity and posts exactly one event, while an empty token does none of these. Teardown
 * unregisters the class and clears sticky events so later tests start clean.
 */
package com.torlanix.module.login

import com.torlanix.module.login.fragments.LoginThirdPartyReadyWebFragment
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.web.WebViewContentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginThirdPartyReadyWebFragmentTest {
    /**
     * Counts the events received; it must still be 0 after the empty-token address and 1 after the
     * real success.
     */
    private var events = 0

    @Subscribe
    fun onEvent(event: ThirdPartyLoginEvent) {
        events++
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Suppress("DEPRECATION")
    @Test
    fun successUrlWithTokenStoresItFinishesAndPostsTheEvent() {
        EventBus.getDefault().register(this)
        // Resets the stored token first, so the read below can only come from the success address.
        LoginMainManager.getInstance().saveThirdPartyAccessToken("")
        val page = "http://127.0.0.1:18080/v2/Login/ThirdpartyOAuth"
        val activity = startScreen(WebViewContentActivity::class.java, LoginThirdPartyReadyWebFragment::class.java, "url" to page).get()
        val fragment = activity.supportFragmentManager.fragments.single() as LoginThirdPartyReadyWebFragment
        val webView = fragment.getWebView()!!
        assertEquals(page, webView.url)
        // This page runs with the action bar hidden.
        assertFalse(activity.supportActionBar!!.isShowing)
        val client = shadowOf(webView).webViewClient

        // A success path whose access_token is empty neither finishes the activity nor posts an
        // event.
        client.shouldOverrideUrlLoading(webView, "$page/v2/Login/ThirdpartyOAuthSuccess?x=1&access_token=")
        assertFalse(activity.isFinishing)
        assertEquals(0, events)

        val success = "http://127.0.0.1:18080/v2/Login/ThirdpartyOAuthSuccess?x=1&access_token=abc"
        client.shouldOverrideUrlLoading(webView, success)
        // The token is stored, the activity finishes and one event is posted, all from the same
        // override call.
        assertEquals("abc", LoginMainManager.getInstance().getThirdPartyAccessToken())
        assertTrue(activity.isFinishing)
        assertEquals(1, events)

        // Once the success address is loaded, Back is consumed by the fragment (it returns true).
        webView.loadUrl(success)
        assertTrue(fragment.onBackPressed())
    }

    @Test
    fun extractAccessToken() {
        val fragment = LoginThirdPartyReadyWebFragment()
        // A token that contains '=' gives "", and so does a success address with no access_token
        // parameter.
        assertEquals("", fragment.extractAccessToken("https://x/ThirdpartyOAuthSuccess?x=1&access_token=a=b"))
        assertEquals("", fragment.extractAccessToken("https://x/ThirdpartyOAuthSuccess?x=1&code=abc"))
    }
}
