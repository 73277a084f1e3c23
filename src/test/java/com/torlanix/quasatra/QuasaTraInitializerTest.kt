/*
 * Sends platform events through the shared QuasaTra engine's event center and checks their effects
 * on the activity the initializer tracks, the fake backend's cart and favourites, and analytics
 * logs. setUp clears the stored activity reference, so each test acts only on activities it starts
 * itself. Cart and favourite changes run in the background and are awaited through idleUntil. The
 * last test checks the cookies seeded from the stored tokens.
 */
package com.torlanix.quasatra

import android.app.AlertDialog
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonPrimitive
import com.torlanix.activity.ContentHostActivity
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.backend.CartApi
import com.torlanix.backend.ShopBackend
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.module.login.idleUntil
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.retrofit.LoginApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class QuasaTraInitializerTest {
    /**
     * One shared engine instance. Its event center is what dispatch() uses.
     */
    private val app = QuasaTraAppProvider.getApp()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Lazy because the cart id can only be read after setUp has started the backend.
     */
    private val cart by lazy { CartApi.cart(ShoppingCartPrefs.getInstance(context).getCartId()) }

    @Before
    fun setUp() {
        ShopBackend.start()
        // Clears the reference to an activity from an earlier test, which would otherwise receive
        // this test's events.
        ReflectionHelpers.setField(QuasaTraInitializer, "activityRef", null)
    }

    /**
     * Hosts a plain Fragment. The test only needs a resumed activity for the initializer to track.
     */
    private fun startActivity() = Robolectric.buildActivity(ContentHostActivity::class.java,
        Intent(context, ContentHostActivity::class.java).putExtra(ContentHostActivity.FRAGMENT, Fragment::class.java.name)).setup()

    /**
     * Idles until the condition holds and then asserts it, so a timeout fails right here.
     */
    private fun await(done: () -> Boolean) = idleUntil(done).also { assertTrue(done()) }

    private fun dispatch(name: String, payload: String) = app.platformEventCenter.dispatch(name, payload)

    /**
     * The cart lines as (SalePageId, Qty) pairs. For example, two adds of 102 read as 102 to 2.
     */
    private fun lines() = cart.getAsJsonArray("lines").map { it.asJsonObject["SalePageId"].asInt to it.asJsonObject["Qty"].asInt }

    /**
     * The uuid text taken from each analytics message that mentions the wishlist, in log order.
     */
    private fun wishListUuids() = ShadowLog.getLogsForTag(AnalyticsManager.TAG).filter { it.msg.contains("wishlist") }
        .map { it.msg.substringAfter("uuid=").substringBefore("}") }

    @Test
    fun platformEventsActOnTheAppsActivity() {
        val activity = startActivity().get()
        // The same product added twice, once with an extra viewType field, merges into one line
        // with quantity 2.
        dispatch("addToCart", """{"salePageId":"102","viewType":"banner"}""")
        dispatch("addToCart", """{"salePageId":"102"}""")
        await { lines() == listOf(102 to 2) }
        // Checkout adds 103 as a second line and starts the shopping cart screen.
        dispatch("checkout", """{"salePageId":"103"}""")
        await { lines().size == 2 && shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ShoppingCartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        dispatch("insertFav", """{"salePageId":"101"}""")
        // The favourite and its tracking event log the same uuid, so the two wishlist entries must
        // match.
        dispatch("trackInsertFav", """{"itemId":"101","itemName":"Linen shirt","price":890}""")
        await { cart.getAsJsonArray("favorites").toList() == listOf(JsonPrimitive(101)) }
        val uuids = wishListUuids()
        assertEquals(2, uuids.size)
        assertEquals(uuids[0], uuids[1])
        dispatch("deleteFav", """{"salePageId":"101"}""")
        await { cart.getAsJsonArray("favorites").isEmpty }

        // Logged out, the popup event opens login instead.
        dispatch("showMemberCardPopup", "{}")
        assertEquals(LoginMainFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra(ContentHostActivity.FRAGMENT))
        val login = TorlaNixWSConfig.create(LoginApiService::class.java).login(2, "0911222333", "pass1234").blockingFirst()
        LoginMainManager.getInstance().saveSession(login.Data!!)
        // After logging in through the login API, the same event shows a dialog and starts no
        // activity.
        dispatch("showMemberCardPopup", "{}")
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(64, shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.length)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun badIdsAndNoActivityLeaveTheCartAloneButAnalyticsGoOut() {
        val first = startActivity()
        // None of these change the cart: an unknown event name, ids that are not numbers, and an
        // id the backend does not know. The test waits for the NySubscriber log before checking.
        dispatch("noSuchEvent", """{"salePageId":"102"}""")
        dispatch("insertFav", """{"salePageId":"abc"}""")
        dispatch("addToCart", """{"salePageId":"x"}""")
        dispatch("addToCart", """{"salePageId":"999"}""")
        await { ShadowLog.getLogsForTag("NySubscriber").isNotEmpty() }
        assertTrue(lines().isEmpty() && cart.getAsJsonArray("favorites").isEmpty)

        // With no activity, the cart, favourite and popup events do nothing and start nothing, but
        // the wishlist analytics still go out, two in all.
        ReflectionHelpers.setField(QuasaTraInitializer, "activityRef", null)
        dispatch("addToCart", """{"salePageId":"102"}""")
        dispatch("insertFav", """{"salePageId":"102"}""")
        dispatch("showMemberCardPopup", "{}")
        dispatch("trackInsertFav", """{"itemId":"102"}""")
        assertNull(shadowOf(context).nextStartedActivity)
        assertEquals(2, wishListUuids().size)

        // back on an activity after another: it is the one that acts, and the cart holds only its add
        startActivity()
        // Resuming the first activity after a second one has started makes it the tracked activity
        // again. The add then lands as the cart's only line.
        first.pause().resume()
        assertSame(first.get(), QuasaTraInitializer.getActivityContext())
        dispatch("addToCart", """{"salePageId":"101"}""")
        await { lines() == listOf(101 to 1) }
        assertTrue(cart.getAsJsonArray("favorites").isEmpty)
    }

    @Test
    fun seededCookiesCarryTheStoredTokensForEveryDomain() {
        TorlaNixCookieStore.getInstance(context).save("auth-1", "uauth-1")
        startActivity()
        // Writes an AUTH and a uAUTH cookie with the stored tokens for each host in the host list
        // and then for the configured domain, in that order.
        QuasaTraInitializer.setupCookies(app, context)
        val cookies = app.appGlobal.cookieStore!!.all().map { Triple(it.domain, it.key, it.value) }
        assertEquals(listOf("gcp.quasatra.app", NyConfigV2.getQuasaTraDomain()).flatMap { listOf(Triple(it, "AUTH", "auth-1"), Triple(it, "uAUTH", "uauth-1")) },
            cookies)
    }
}
