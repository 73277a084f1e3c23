/*
 * Opens the product page's second screen in a Robolectric ProductPageActivity against the
 * ShopBackend fake and checks the adapter's list of item types for three products. It also checks
 * what taps on tabs, zoom, related items and the review entry do. open() waits until the list is
 * built and the recommendation item has finished loading. types() reduces the list to a
 * comma-separated string of short class names. Two config flags are changed through reflection and
 * put back after every test.
 */
package com.torlanix.product.secondscreen

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.core.app.ApplicationProvider
import com.torlanix.R
import com.torlanix.backend.ShopBackend
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.product.ProductPageActivity
import com.torlanix.product.firstscreen.model.ProductRecommendProductModel
import com.torlanix.product.secondscreen.model.ProductHotSaleSectionModel
import com.torlanix.product.secondscreen.model.ProductRelatedModelV2
import com.torlanix.product.secondscreen.model.ProductReviewEntryModel
import com.torlanix.product.secondscreen.model.RelatedProductType
import com.torlanix.activity.ContentHostActivity
import com.torlanix.module.login.await
import com.torlanix.module.login.main.LoginMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class ProductSecondScreenFragmentTest {
    private lateinit var controller: ActivityController<ProductPageActivity>

    @Before
    fun setUp() {
        ShopBackend.start()
        // Each test starts with the stored tokens overwritten, so a login saved by one test does
        // not carry into the next. The review-entry check expects a logged-out start.
        TorlaNixCookieStore.getInstance(ApplicationProvider.getApplicationContext()).save("", "")
    }

    @After
    fun restoreSettings() {
        setting("sale_page_id_hidden", "false")
        setting("product_hot_sale_enabled", "true")
    }

    /**
     * Reads the private static "settings" field, which is why get(null) is used, and sets the
     * property in place.
     */
    private fun setting(key: String, value: String) {
        val field = NyConfigV2::class.java.getDeclaredField("settings").apply { isAccessible = true }
        (field.get(null) as Properties).setProperty(key, value)
    }

    /** Starts the page and waits until its list is built and its recommendation request has ended. */
    private fun open(salePageId: Int): ProductSecondScreenFragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProductPageActivity::class.java)
            .putExtra(ProductPageActivity.SALE_PAGE_ID, salePageId)
        controller = Robolectric.buildActivity(ProductPageActivity::class.java, intent).setup()
        return await {
            (controller.get().supportFragmentManager.findFragmentById(R.id.product_page_content) as ProductSecondScreenFragment?)
                ?.takeIf { f -> f.adapter.itemCount > 0 && f.adapter.items.none { it is ProductRecommendProductModel && it.loading } }
        }
    }

    /**
     * Strips "Product" and "Model" from each item's class name. For example,
     * ProductSimpleTextModel becomes "SimpleText".
     */
    private fun types(f: ProductSecondScreenFragment) =
        f.adapter.items.joinToString(",") { it.javaClass.simpleName.removePrefix("Product").removeSuffix("Model") }

    /**
     * Advances the main looper by two seconds so posted and delayed work, such as smooth scrolls,
     * has finished.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Scrolls and settles first, because the view holder at `position` exists only once it has
     * been laid out.
     */
    private fun tap(f: ProductSecondScreenFragment, position: Int) {
        f.recyclerView.scrollToPosition(position)
        settle()
        f.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun listsThePageInOrderAndActsOnTaps() {
        val f = open(101)
        val activity = controller.get()
        assertEquals("Tab,Youtube,WebView,SimpleBoldHeader,SimpleText,SimpleText,SimpleText,DottedText,DottedText," +
            "SimpleText,Spec,ReviewPreviewHeader,ReviewPreview,ReviewPreview,ReviewPreview,ReviewEntry,RelatedCategory," +
            "RecommendProduct,HotSaleSection,RelatedModelV2,RelatedModelV2,RelatedModelV2", types(f))
        val recommend = f.adapter.items.filterIsInstance<ProductRecommendProductModel>().single()
        // The recommendation section holds 103 and 104, while the related cards come in the order
        // 104, 103, 102.
        assertEquals(listOf(103, 104), recommend.recommendProducts.products.map { it.salePageId })
        assertEquals(listOf(104, 103, 102), f.adapter.items.filterIsInstance<ProductRelatedModelV2>().map { it.product.salePageId })

        // the recommend tab scrolls its section into view
        f.tabLayout.getChildAt(2).performClick()
        settle()
        assertTrue((f.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 5)

        // zoom: the HTML, with the video player in front, in the page's web view
        f.zoomButton.performClick()
        val webView = activity.findViewById<WebView>(R.id.product_page_webview)
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        // The HTML loaded into the page's web view starts with the video iframe and ends with the
        // product description, so the video sits in front of the HTML.
        assertTrue(html, html.startsWith("<iframe") && html.contains("embed/lnShirt101") && html.endsWith("shirt for warm days.</p>"))
        assertEquals(View.VISIBLE, webView.visibility)

        // a related product opens its own product page
        tap(f, f.adapter.findFirstPosition(ProductRelatedModelV2::class.java))
        val product = shadowOf(activity).nextStartedActivity
        assertEquals(ProductPageActivity::class.java.name, product.component!!.className)
        assertEquals(104, product.getIntExtra(ProductPageActivity.SALE_PAGE_ID, 0))

        // logged out, the review entry opens login; once logged in, the entry is rebuilt on return
        val entry = f.adapter.findFirstPosition(ProductReviewEntryModel::class.java)
        tap(f, entry)
        assertEquals(LoginMainFragment::class.java.name,
            shadowOf(activity).nextStartedActivity.getStringExtra(ContentHostActivity.FRAGMENT))
        val before = f.adapter.getItem(entry)
        // Saving a token and resuming rebuilds the entry as a new object that is marked logged in.
        TorlaNixCookieStore.getInstance(activity).save("member-token", "")
        controller.pause().resume()
        val after = f.adapter.getItem(entry) as ProductReviewEntryModel
        assertNotSame(before, after)
        assertTrue(after.isLoggedIn)

        // the fragment removed while its activity stays: it no longer observes the page's events
        activity.supportFragmentManager.beginTransaction().remove(f).commitNow()
        // Removing the fragment while the activity stays must also remove its observer on the view
        // model's recommendation event.
        assertFalse(f.productPageViewModel.getRecommendProductEvent().hasObservers())
    }

    @Test
    fun pageWithoutHtmlPointsOrReviewsShowsSmartTagsOverHotList() {
        val f = open(102)
        // no video, HTML, selling points or spec; no review yet; not on sale, so no review entry; no
        // recommendation, so its item is removed; smart-tag products instead of the hot list
        assertEquals("Tab,SimpleBoldHeader,SimpleText,SimpleText,ReviewPreviewNoReview,HotSaleSection,RelatedModelV2", types(f))
        // Without HTML there is nothing to zoom into, so the button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, f.zoomButton.visibility)
        assertEquals("You may also like", f.adapter.items.filterIsInstance<ProductHotSaleSectionModel>().single().title)
        val card = f.adapter.items.filterIsInstance<ProductRelatedModelV2>().single()
        assertEquals(103 to RelatedProductType.SmartTag, card.product.salePageId to card.type)
    }

    @Test
    fun hiddenIdWithNothingElseDropsTheHeaderAndHotSaleOffDropsTheRanking() {
        setting("sale_page_id_hidden", "true")
        setting("product_hot_sale_enabled", "false")
        // With the id hidden and nothing else to show, the header rows go, and with hot sale off
        // the hot list section goes too.
        assertEquals("Tab,ReviewPreviewNoReview,ReviewEntry,RecommendProduct", types(open(104)))
    }
}
