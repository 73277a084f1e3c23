/*
 * Checks the shopping cart activity's data calls against the in-process backend, which holds an
 * editable JSON catalogue. setUp points the activity at the demo cart before it is created. The
 * tests then call the fetch, shipping, membership, registration, send, quantity and favourites
 * methods with callbacks that store the answer, and poll the main looper with await until a value
 * arrives. Some tests edit the catalogue between calls to force failures or fallbacks. A rows
 * fragment added to the activity shares the activity's data manager, which lets the tests use its
 * quantity and remove calls on the same cart.
 */
package com.torlanix.module.shoppingcart.ui

import android.os.Looper
import android.widget.TextView
import com.google.gson.JsonParser
import com.torlanix.backend.CartApi
import com.torlanix.backend.ShopBackend
import com.torlanix.base.agatha.AppProxyLogger
import com.torlanix.base.modulecontract.shoppingcart.BaseShoppingCartSalePageWrapper
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.service.OnUpdateQtySuccessListener
import com.torlanix.module.login.await
import com.torlanix.module.login.manager.LoginMainManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ShoppingCartDataTest {
    /**
     * Kept because the stop test needs to drive the lifecycle of the same activity that setUp
     * created.
     */
    private lateinit var controller: ActivityController<ShoppingCartActivity>
    private lateinit var activity: ShoppingCartActivity

    @Before
    fun setUp() {
        ShopBackend.start()
        controller = Robolectric.buildActivity(ShoppingCartActivity::class.java)
        // the shopper's cart is the catalogue's demo cart: a shirt, the shirt under points-pay, two totes
        controller.get().getSharedPreferences("shopping_cart", 0).edit().putString("cart_id", "demo-cart").commit()
        activity = controller.setup().get()
    }

    /**
     * The error callback throws, so a failed fetch fails the test; await polls until the success
     * callback has stored the cart.
     */
    private fun cart(): ShoppingCartV4 {
        var cart: ShoppingCartV4? = null
        activity.fetchShoppingCartFromApi({ cart = it }, { _, _, e -> throw AssertionError(e) })
        return await { cart }
    }

    /**
     * commitNow attaches the fragment at once, so its dataManager can be used as soon as this
     * returns.
     */
    private fun rows() = AbsShoppingCartDataFragment().also {
        activity.supportFragmentManager.beginTransaction().add(it, "rows").commitNow()
    }

    @Test
    fun cartStartsInjectedShowsAndSavesTheServersCart() {
        val summary = activity.findViewById<TextView>(R.id.shoppingcart_summary)
        // The summary is filled in asynchronously, so the test waits until both the payment part
        // and the first line have appeared.
        val text = await { summary.text.toString().takeIf { "Payment:" in it && "Linen" in it } }
        // The summary text is the failure message, so a mismatch shows what the screen actually
        // wrote.
        assertTrue(text, "Linen shirt × 1, \$590 (+ 300 points)" in text && "4 items, total \$2380" in text)
        val data = cart().Data!!
        // The quantities follow the cart's line order (shirt 1, points-pay shirt 1, totes 2),
        // which adds up to the total of 4 checked below.
        assertEquals(listOf(1, 1, 2), data.SalePageList.map { it.Qty })
        assertEquals(12, data.SalePageList[1].PointsPayPair!!.PointsPayId)
        assertEquals(4, activity.dataManager.getShoppingCartData()!!.Data!!.TotalQty)
        // The rows fragment must use the very same data manager instance as the activity, not a
        // copy.
        assertSame(activity.dataManager, rows().dataManager)
    }

    @Test
    fun failedCartFetchIsReportedAndOnlyHttpErrorsAreLogged() {
        // Removing sale page 102 from the catalogue makes every later cart fetch fail.
        ShopBackend.catalogue.getAsJsonObject("salePages").remove("102")
        activity.refresh() // the screen's own fetch fails with HTTP 404, which it logs
        // takeIf turns a count of 0 into null, so await keeps polling until the screen's failure
        // has been logged.
        val logged = await { ShadowLog.getLogsForTag(AppProxyLogger.TAG).size.takeIf { it > 0 } }
        var failure: Pair<ErrorDisplayCodeUtil.Host?, String?>? = null
        // The success callback throws, so only the failure path may answer, with the error host
        // and code.
        activity.fetchShoppingCartFromApi({ throw AssertionError() }, { host, code, _ -> failure = host to code })
        assertEquals(ErrorDisplayCodeUtil.Host.ApiServer to "103", await { failure })
        activity.logApiError(IOException("offline"), "GetShoppingCart")
        // An IOException passed to logApiError adds no log entry, so the count stays where the
        // HTTP failure left it.
        assertEquals(logged, ShadowLog.getLogsForTag(AppProxyLogger.TAG).size)
    }

    @Test
    fun shopShippingFallsBackWhenACallFails() {
        // Flattens each answer into three lists of names (pay types, channels, shipping types) so
        // whole results can be compared.
        fun fetch(): List<List<String?>> {
            var answer: List<List<String?>>? = null
            activity.fetchShopShipping { pay, shipping ->
                answer = listOf(pay.payTypeDisplaySettings.map { it.DisplayName }, pay.payTypeChannels.map { it.ChannelName },
                    shipping.shippingTypeDisplaySettings.map { it.DisplayName })
            }
            return await { answer }
        }
        val payTypes = listOf("Credit card", "ATM transfer", "Cash on delivery", "Google Pay", "LINE Pay", "Bank transfer", "Pay later")
        val shipping = listOf("Home delivery", "Store pickup", "Overseas delivery")
        assertEquals(listOf(payTypes, listOf("Cathay Bank", "E.Sun Bank"), shipping), fetch())
        val shops = ShopBackend.catalogue.getAsJsonObject("shops")
        shops.getAsJsonObject("2").remove("PayTypeChannels")
        // Without PayTypeChannels on shop 2 only the channel list falls back to empty; pay and
        // shipping types are still served.
        assertEquals(listOf(payTypes, emptyList(), shipping), fetch())
        shops.remove("2")
        // With shop 2 gone every call fails, and all three lists fall back to empty.
        assertEquals(listOf(emptyList<String>(), emptyList(), emptyList()), fetch())
    }

    @Test
    fun repoChecksMembershipAndRegistrationSendsTheCartAndStopsOnStop() {
        var phantom: Boolean? = null
        TorlaNixCookieStore.getInstance(activity).save("member-auth", "") // no login issued it: a guest
        activity.checkIsPhantomMember { phantom = it }
        assertEquals(true, await { phantom })
        val login = TorlaNixWSConfig.create(LoginApiService::class.java).login(2, "0911222333", "pass1234").blockingFirst()
        LoginMainManager.getInstance().saveSession(login.Data!!)
        // Reset first, or await would accept the earlier true at once.
        phantom = null
        activity.checkIsPhantomMember { phantom = it }
        assertEquals(false, await { phantom })
        var required: Boolean? = null
        activity.fetchRegistrationSetting { required = it }
        assertEquals(true, await { required })
        var cart: ShoppingCartV4? = null
        activity.fetchShoppingCart({ cart = it }, { _, _, e -> throw AssertionError(e) })
        // fetchShoppingCart returns the same demo cart, with its 4 items.
        assertEquals(4, await { cart }.Data!!.TotalQty)
        var sent: ReturnCode? = null
        activity.sendToCart({ sent = it }, "ShoppingCart")
        assertEquals("API0001", await { sent }.returnCode)
        // The send stores its start page on the server's cart record.
        assertEquals("ShoppingCart", CartApi.cart("demo-cart")["StartFrom"].asString)
        // Reset so that a late answer to the next send would show up as non-null.
        sent = null
        synchronized(ShopBackend::class.java) { // the server answers only after the stop
            activity.sendToCart({ sent = it }, "ShoppingCart")
            controller.pause().stop()
        }
        // Gives a delayed answer about half a second to arrive; it must not reach the callback of
        // a stopped activity.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertNull(sent)
    }

    @Test
    fun rowsUpdateTheQuantityOfTheRightLine() {
        val rows = rows()
        // Wraps the second line, the points-pay shirt, which is the line whose quantity the
        // updates change.
        val pointsPayLine = BaseShoppingCartSalePageWrapper(cart().Data!!.SalePageList[1], 2)
        fun update(qty: Int): String {
            var answer: String? = null
            // The new quantity is set on the wrapper before updateQty sends it.
            pointsPayLine.qty = qty
            rows.updateQty(object : OnUpdateQtySuccessListener {
                override fun onSuccess(returnCode: ReturnCode) { answer = returnCode.returnCode }
                override fun onFailure(throwable: Throwable) = throw AssertionError(throwable)
            }, pointsPayLine)
            return await { answer }
        }
        assertEquals("API0001", update(3))
        // Only the points-pay line changed, from 1 to 3; the other lines kept their quantities.
        assertEquals(listOf(1, 3, 2), cart().Data!!.SalePageList.map { it.Qty })
        assertEquals("API0002", update(6)) // 5 in stock
    }

    @Test
    fun rowsMoveToFavouritesRemoveAndCount() {
        val rows = rows()
        val lines = cart().Data!!.SalePageList
        var moved = 0
        // Moves the first two lines, the shirt and the points-pay shirt, to favourites and removes
        // them from the cart.
        rows.addFavoriteAndRemoveItems({ moved++ }, lines.subList(0, 2))
        await { moved.takeIf { it > 0 } }
        // Extra looper rounds after the first callback show that it runs once for the whole batch,
        // not once per line.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(1, moved)
        // Both moved lines are sale page 101, so the favourites list holds that id only once.
        assertEquals("[101]", CartApi.cart("demo-cart")["favorites"].toString())
        // Moving the lines clears the cached cart data on the shared manager.
        assertNull(activity.dataManager.getShoppingCartData())
        var count: String? = null
        rows.fetchSaleItemCount({ count = it }, 2)
        assertEquals(2, JsonParser.parseString(await { count }).asJsonObject["Data"].asInt)
        var removed: String? = null
        rows.removeItem({ removed = it }, 2, 102, 1003, 3, "", 0)
        // The remove answer is raw JSON; the test reads its ReturnCode and Data fields and
        // compares them as "code/data".
        assertEquals("API0001/0", JsonParser.parseString(await { removed }).asJsonObject.let { "${it["ReturnCode"].asString}/${it["Data"]}" })
    }
}
