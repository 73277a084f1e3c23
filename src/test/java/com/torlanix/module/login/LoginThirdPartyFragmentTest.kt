/*
 * Submits account and password through the third-party login fragment against the in-process
 * backend and checks each kind of answer. A known account logs in and closes the screen, an
 * unregistered one is sent to the register link with a register token, and a wrong password or a
 * suspended account shows the server's message. No failing case leaves the user logged in.
 */
package com.torlanix.module.login

import com.torlanix.activity.ContentHostActivity
import com.torlanix.backend.ShopBackend
import com.torlanix.base.helper.LoginStatusHelper
import com.torlanix.module.login.fragments.LoginThirdPartyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginThirdPartyFragmentTest {
    @Before
    fun setUp() = ShopBackend.start()

    /**
     * Opens a fresh screen on every call, so each submission runs on its own activity. It returns
     * right after the click without waiting for the answer.
     */
    private fun submit(account: String, password: String): ContentHostActivity {
        val activity = startScreen(ContentHostActivity::class.java, LoginThirdPartyFragment::class.java).get()
        val fragment = activity.supportFragmentManager.fragments.single() as LoginThirdPartyFragment
        fragment.accountLayout.type(account)
        fragment.passwordLayout.type(password)
        fragment.loginButton.performClick()
        return activity
    }

    @Test
    fun knownAccountLogsInAndClosesTheLogin() {
        val activity = submit("lin@partner", "tp1234")
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(LoginStatusHelper.isLoggedIn())
    }

    @Test
    fun eachOtherReturnCode() {
        val unregistered = submit("new@partner", "np1234")
        // The register link is started asynchronously, so the test polls until one is queued
        // before reading it.
        idleUntil { shadowOf(unregistered).peekNextStartedActivity() != null }
        val register = shadowOf(unregistered).nextStartedActivity.data!!
        assertEquals("thirdPartyRegister", register.host)
        // The register link carries the token the backend issued, which starts with "register-".
        assertTrue(register.getQueryParameter("token")!!.startsWith("register-"))

        submit("lin@partner", "wrong")
        assertEquals("The account or password is incorrect.", latestDialogMessage())

        submit("chen@partner", "tp5678")
        assertEquals("This account is suspended. Please contact the shop.", latestDialogMessage())
        // None of the three refused or redirected submissions logged the user in.
        assertFalse(LoginStatusHelper.isLoggedIn())
    }
}
