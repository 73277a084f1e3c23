/*
 * Runs the promotion "reach quantity" screen in a Robolectric host activity against the in-process
 * ShopBackend fake, with a cart that already holds one line. start() must run before any other
 * helper, because it sets the lateinit controller and fragment. The helpers poll the fragment's
 * wrapper list and recycler view through await, and they drive dialogs by idling the main looper.
 * The three tests cover four things: paging and taps on rows, how each cart return code is
 * handled, the empty first page retried on resume, and how the shared refresh status moves across
 * resumes and back navigation.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.torlanix.activity.ContentHostActivity
import com.torlanix.backend.CartApi
import com.torlanix.backend.ShopBackend
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager.ShoppingCartRefreshStatus
import com.torlanix.module.login.await
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper
import com.torlanix.product.ProductPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShoppingCartReachQtyFragmentTest {
    /**
     * start() sets this and the next field, so any helper that reads either before start() throws.
     */
    private lateinit var controller: ActivityController<ContentHostActivity>
    private lateinit var fragment: ShoppingCartReachQtyFragment

    @Before
    fun setUp() {
        ShopBackend.start()
        // The cart id must be stored before start(), so that the fragment's cart requests reach
        // the "promo-cart" cart seeded below rather than another one.
        ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("shopping_cart", 0).edit()
            .putString("cart_id", "promo-cart").commit()
        // the cart holds one pair of the promotion's first socks
        CartApi.cart("promo-cart").getAsJsonArray("lines")
            .add(JsonParser.parseString("""{"SalePageId":301,"SaleProductSKUId":3010,"SalePageGroupSeq":1,"Qty":1}"""))
    }

    /**
     * Hosts the fragment through the FRAGMENT extra with promotion 7. The fragment is read as the
     * first one in the activity's manager, which holds because the host adds only this one.
     */
    private fun start(): ShoppingCartReachQtyFragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContentHostActivity::class.java)
            .putExtra(ContentHostActivity.FRAGMENT, ShoppingCartReachQtyFragment::class.java.name).putExtra("promotion_id", 7)
        controller = Robolectric.buildActivity(ContentHostActivity::class.java, intent).setup()
        fragment = controller.get().supportFragmentManager.fragments[0] as ShoppingCartReachQtyFragment
        return fragment
    }

    /**
     * Polls until the wrapper list has exactly `size` entries and then returns it. A larger or
     * smaller list keeps it waiting.
     */
    private fun rows(size: Int) = await { fragment.wrappers.takeIf { it.size == size } }
    private fun row(position: Int): View {
        // Scrolls first because the recycler view binds view holders only near the visible range.
        // For a far position, findViewHolderForAdapterPosition returns null until a layout pass
        // has run.
        fragment.recyclerView.scrollToPosition(position)
        return await { fragment.recyclerView.findViewHolderForAdapterPosition(position) }.itemView
    }

    /**
     * Clicks a button on the newest dialog, then idles the main looper so that handlers the click
     * posted, such as a retry or a navigation, have run before the assertions.
     */
    private fun click(button: Int) {
        dialog()!!.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Formats the cart rows of the first wrapper as "Title xQty". For the seeded line this gives
     * "Ankle socks, grey x1".
     */
    private fun myLines() = (fragment.wrappers[0] as PromotionMySalePageWrapper).salePage!!.map { it.Title + " x" + it.Qty }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?
    private fun message() = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun shop() = ShopBackend.catalogue.getAsJsonObject("shops").getAsJsonObject("2")

    @Test
    fun promotionGridPagesAddsToCartAndOpensProductAndRules() {
        start()
        // 54 is the four fixed rows, which sit at indices 0 to 3, plus a first page of 50 sale
        // pages starting at index 4.
        val rows = rows(54) // my sale page, its bottom row, info, title, 50 sale pages
        assertEquals(listOf("PromotionMySalePageWrapper", "PromotionMySalePageBottomWrapper", "PromotionInfoWrapper",
            "PromotionHeadTitleWrapper", "PromotionItemWrapper"), rows.take(5).map { it.javaClass.simpleName })
        assertEquals(listOf("Ankle socks, grey x1"), myLines())
        fragment.loadMore()
        // 74 is 54 plus a second page of 20. The last entry's id checks that this page was
        // appended in order.
        assertEquals(370, (rows(74).last() as PromotionItemWrapper).salePageShort.SalePageId)
        fragment.loadMore() // past the end: nothing added
        // Gives any late page load about 300 ms of real time plus looper idles to show up, so that
        // the unchanged count below means nothing was appended.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        assertEquals(74, fragment.wrappers.size)

        // Row 5 is the second promotion item. Adding it from the grid puts a second line into the
        // cart rows at the top of the list.
        row(5).findViewById<View>(R.id.shoppingcart_reachqty_item_add).performClick() // Crew socks, grey
        await { myLines().takeIf { it.size == 2 } }
        assertTrue((row(0) as TextView).text.contains("Crew socks, grey × 1"))

        // Row 4 is the first promotion item, sale page 301, so its product page must be the one
        // opened.
        row(4).performClick()
        val product = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ProductPageActivity::class.java.name, product.component!!.className)
        assertEquals(301, product.getIntExtra(ProductPageActivity.SALE_PAGE_ID, 0))

        row(2).findViewById<View>(R.id.shoppingcart_reachqty_info_notice).performClick()
        val rules = shadowOf(controller.get()).nextStartedActivity
        // Builds the activity from the started intent, which checks that the intent alone carries
        // enough to show the promotion's name and tiers.
        val ruleActivity = Robolectric.buildActivity(ShoppingCartReachQtyPromoteRuleActivity::class.java, rules).setup().get()
        assertEquals("Socks: any 3 pairs 10% off", ruleActivity.findViewById<TextView>(R.id.shoppingcart_reachqty_rule_name).text)
        assertEquals("Any 3 pairs: 10% off\nAny 5 pairs: 20% off",
            ruleActivity.findViewById<TextView>(R.id.shoppingcart_reachqty_rule_rules).text.toString())
    }

    @Test
    fun cartReturnCodesShowMessagesGoHomeRetryOrDropTheCartRows() {
        start()
        rows(54)
        // Remembers the current dialog and waits for a different one, so each call returns the
        // dialog this fetch raised, not one left over from the step before.
        fun fetched(): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            fragment.fetchShoppingCart()
            return await { dialog()?.takeIf { it !== before } }
        }
        // The stored promo code is what makes the backend answer API5002.
        controller.get().getSharedPreferences("promo_code", 0).edit().putString("code", "NOPE").commit()
        fetched() // API5002: message only
        assertEquals("Promo code NOPE can't be used.", message())
        assertEquals(View.GONE, dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        shop().addProperty("Status", "Closed") // API5003: OK goes home
        fetched()
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals("torlanix://home", shadowOf(controller.get()).nextStartedActivity.dataString)

        shop().addProperty("Status", "Busy") // API5009: OK retries, the other button goes home
        val busy = fetched()
        click(DialogInterface.BUTTON_POSITIVE)
        // The OK button on the busy dialog fetches again, and that fetch raises a new dialog,
        // which is left open for the next click.
        assertNotSame(busy, await { dialog()?.takeIf { it !== busy } })
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("torlanix://home", shadowOf(controller.get()).nextStartedActivity.dataString)

        shop().remove("Status")
        // Without sale page 301 the backend answers HTTP 404. The progress bar must be hidden
        // again after this failure.
        ShopBackend.catalogue.getAsJsonObject("salePages").remove("301") // HTTP 404: a toast names the failed call
        fragment.fetchShoppingCart()
        assertEquals("Something went wrong. Please try again later. (A104)", await { ShadowToast.getTextOfLatestToast() })
        assertEquals(View.GONE, fragment.progressBar.visibility)
        // An empty cart gives API5004. The list drops from 54 to 52 rows: my sale page and its
        // bottom row go, and the info row moves to the top.
        CartApi.cart("promo-cart").add("lines", JsonArray()) // API5004: the cart rows go
        fragment.fetchShoppingCart()
        assertEquals("PromotionInfoWrapper", rows(52)[0].javaClass.simpleName)
    }

    @Test
    fun emptyFirstPageRetriesOnResumeThenResumesFollowTheRefreshStatus() {
        val promotion = ShopBackend.catalogue.getAsJsonArray("promotions")[0].asJsonObject
        // The real target list is set aside so that the first page comes back empty, and it is put
        // back before the resume.
        val targets = promotion.remove("TargetSalePageList")
        promotion.add("TargetSalePageList", JsonArray())
        start()
        await { fragment.progressBar.takeIf { it.visibility == View.GONE } }
        assertEquals(0, fragment.adapter.itemCount)
        promotion.add("TargetSalePageList", targets)
        // With no rows from the first load, resuming loads the first page again.
        controller.pause().resume()
        rows(54)

        val manager = fragment.shoppingCartDataManager
        CartApi.cart("promo-cart").getAsJsonArray("lines")
            .add(JsonParser.parseString("""{"SalePageId":303,"SaleProductSKUId":3030,"SalePageGroupSeq":2,"Qty":2}"""))
        // GetShoppingCart tells the screen to fetch the cart again on its next resume. The fetch
        // picks up the line for 303 added just above.
        manager.setRefreshStatus(ShoppingCartRefreshStatus.GetShoppingCart)
        controller.pause().resume() // refetches here and marks the cart as read
        assertEquals(ShoppingCartRefreshStatus.FromJson, manager.getRefreshStatus())
        await { myLines().takeIf { it.size == 2 } }

        CartApi.cart("promo-cart").add("lines", JsonArray())
        // With FromJson the resume rebuilds shoppingCart from the copy kept from the last fetch,
        // not from the backend, whose lines were just emptied. So two lines come back.
        fragment.shoppingCart = null
        controller.pause().resume() // FromJson: the kept cart still has both lines
        assertEquals(2, fragment.shoppingCart.Data!!.SalePageList.size)

        // Leaving the screen sets the status back to GetShoppingCart, so the manager's shared
        // status is not left at FromJson.
        controller.get().onBackPressed() // leaving hands GetShoppingCart back to the other cart screens
        assertTrue(controller.get().isFinishing)
        assertEquals(ShoppingCartRefreshStatus.GetShoppingCart, manager.getRefreshStatus())
    }
}
