/*
 * Drives the login screen under Robolectric against the in-process shop backend. Each test opens
 * the host activity from the intent the login route builds, fills the account and password fields
 * or feeds a third-party success address, and then checks the login state, the dialog text or
 * whether the activity finishes. Backend answers arrive on the main looper, so the tests poll it
 * with idleUntil instead of asserting at once. The backend is started before the activity is
 * built, and teardown takes the same controller down to destroyed.
 */
package com.torlanix.module.login

import android.content.ContextWrapper
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.linecorp.linesdk.LoginDelegate
import com.torlanix.activity.ContentHostActivity
import com.torlanix.backend.ShopBackend
import com.torlanix.base.helper.LoginStatusHelper
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.fragments.LoginThirdPartyReadyWebFragment
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.web.WebViewContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class LoginMainFragmentTest {
    /**
     * Rebuilt in setUp for every test; the activity getter reads through it, so it always gives
     * the instance this controller drives.
     */
    private lateinit var controller: ActivityController<ContentHostActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        ShopBackend.start()
        var route: Intent? = null
        // The wrapper's startActivity only records the intent, so navigate() builds the route's
        // launch intent without starting anything, and that intent is handed to buildActivity
        // below.
        NyRouteDestinations.loginRoute().navigate(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            override fun startActivity(intent: Intent) {
                route = intent
            }
        })
        controller = Robolectric.buildActivity(ContentHostActivity::class.java, route).setup()
    }

    @After
    fun tearDown() {
        // Walks the lifecycle in order (pause, stop, destroy) so the activity is torn down the
        // same way the framework would do it.
        controller.pause().stop().destroy()
    }

    /**
     * Only types and clicks; the login request answers asynchronously, so callers must poll the
     * looper before checking the result.
     */
    private fun logIn(account: String, password: String) {
        activity.findViewById<CustomInputTextLayout>(R.id.login_main_account).type(account)
        activity.findViewById<CustomInputTextLayout>(R.id.login_main_password).type(password)
        activity.findViewById<Button>(R.id.login_main_loginbtn).performClick()
    }

    @Test
    fun memberLogsInWithTheShopAccount() {
        // single() throws unless the route hosts exactly one fragment, so this also proves nothing
        // else was added on top of LoginMainFragment.
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginMainFragment)
        logIn("0911222333", "pass1234")
        // idleUntil gives up after its time limit without failing, so the finishing state is
        // asserted again below.
        idleUntil { activity.isFinishing }
        assertTrue(LoginStatusHelper.isLoggedIn())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedLoginShowsTheServersMessage() {
        logIn("0911222333", "wrong")
        assertEquals("The account or password is incorrect.", latestDialogMessage())
        assertFalse(LoginStatusHelper.isLoggedIn())
    }

    @Suppress("DEPRECATION")
    @Test
    fun thirdPartyLoginWhileStoppedCompletesTheLoginOnReturn() {
        // the OAuth page covers the login screen, which stops; its success address carries the token
        controller.pause().stop()
        val page = "http://127.0.0.1:18080/v2/Login/ThirdpartyOAuth"
        val web = startScreen(WebViewContentActivity::class.java, LoginThirdPartyReadyWebFragment::class.java, "url" to page).get()
        val webView = (web.supportFragmentManager.fragments.single() as LoginThirdPartyReadyWebFragment).getWebView()!!
        // Hands the success address straight to the web view's client, as if the OAuth page had
        // redirected there.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "${page}Success?access_token=lin-oauth-token")
        // Restarting the stopped login screen is the step expected to complete the login with the
        // token.
        controller.start().resume()
        idleUntil { activity.isFinishing }
        assertTrue(LoginStatusHelper.isLoggedIn())
    }

    @Suppress("DEPRECATION")
    @Test
    fun activityResultGoesToLineOnlyForALineLogin() {
        val fragment = activity.supportFragmentManager.fragments.single() as LoginMainFragment
        val lineResults = mutableListOf<Int>()
        // Records the request code of every result that is forwarded to the LINE delegate.
        fragment.loginDelegate = LoginDelegate { requestCode, _, _ -> lineResults.add(requestCode) }
        // Request code 1 arrives before any LINE login has started, so it must not reach the
        // delegate.
        fragment.onActivityResult(1, 0, Intent())
        activity.findViewById<Button>(R.id.login_main_line).performClick()
        fragment.onActivityResult(2, 0, Intent())
        // Only the result that came after the LINE button was pressed (code 2) was forwarded.
        assertEquals(listOf(2), lineResults)
    }
}
