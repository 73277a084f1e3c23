/*
 * Checks that the VIP member hash repository answers null before any session exists. After a real
 * login through the API against the in-process backend and saving that session, it must return
 * shop 2 and the SHA-256 of "shop:account" as lowercase hex.
 */
package com.torlanix.module.login

import com.torlanix.backend.ShopBackend
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.module.login.helpers.VIPMemberHashInfoRepo
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.retrofit.LoginApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class VIPMemberHashInfoRepoTest {
    @Test
    fun answersTheLoggedInMembersHashForTheConfiguredShop() = runBlocking {
        ShopBackend.start()
        // No session has been saved yet, so the repository gives no info at all.
        assertNull(VIPMemberHashInfoRepo().getVIPMemberHashInfo())

        // blockingFirst waits for the Rx login call; Data!! fails the test if the login returned
        // no data.
        val login = TorlaNixWSConfig.create(LoginApiService::class.java).login(2, "0911222333", "pass1234").blockingFirst()
        LoginMainManager.getInstance().saveSession(login.Data!!)
        val info = VIPMemberHashInfoRepo().getVIPMemberHashInfo()!!.Data!!
        assertEquals(2, info.ShopId)
        // the backend's hash of shop and account
        val hash = MessageDigest.getInstance("SHA-256").digest("2:0911222333".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(hash, info.MemberHash)
    }
}
