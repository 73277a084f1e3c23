/*
 * Checks the simple login screen in both states. For a guest it stays open, and only pressing the
 * button starts the member-zone entry link. Once a session cookie is stored, a resume or a fresh
 * start launches that link at once and finishes the activity.
 */
package com.torlanix.module.login

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.torlanix.activity.ContentHostActivity
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.module.login.fragments.LoginSimpleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginSimpleFragmentTest {
    @Test
    fun guestRedirectsToMemberZoneEntryOnClickAndAMemberAtOnceAndCloses() {
        val controller = startScreen(ContentHostActivity::class.java, LoginSimpleFragment::class.java)
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.single() as LoginSimpleFragment
        assertEquals("VIP Member", activity.title)
        assertEquals("Log in with your phone number", fragment.btnLogin.text)
        val entry = Uri.parse("torlanix://MemberZoneFragmentEntryV3")
        // No activity has been started before the click, so the link seen after it can only come
        // from the button.
        assertNull(shadowOf(activity).nextStartedActivity)
        fragment.btnLogin.performClick()
        assertEquals(entry, shadowOf(activity).nextStartedActivity.data)
        assertFalse(activity.isFinishing)

        // Storing a session cookie, then pausing and resuming, makes the screen check the login
        // again on resume, this time as a member.
        TorlaNixCookieStore.getInstance(ApplicationProvider.getApplicationContext()).save("session", "u")
        controller.pause().resume()
        assertTrue(activity.isFinishing)
        val member = startScreen(ContentHostActivity::class.java, LoginSimpleFragment::class.java).get()
        assertEquals(entry, shadowOf(member).nextStartedActivity.data)
        assertTrue(member.isFinishing)
    }
}
