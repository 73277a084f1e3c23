/*
 * Holds the page call's results in three read-only properties that stay null until show() runs, so
 * isDataReady() turns true only once the page has arrived. The web view sits hidden over the
 * content until openWebView() fills it, and the Back callback is enabled only while it is showing.
 */
package com.torlanix.product

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.torlanix.R
import com.torlanix.activity.NyActionBarActivity
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.bffmodel.salepage.SalePageHotList
import com.torlanix.data.model.salepage.SalePageSmartTagData
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.secondscreen.ProductSecondScreenFragment

/**
 * The product page of the sale page named by extra SALE_PAGE_ID. It loads the page, the shop's hot list and
 * the smart-tag products from the product API, then shows ProductSecondScreenFragment built from them and
 * asks for the page's recommendations. HTML the fragment opens shows in the page's web view; Back closes it.
 */
class ProductPageActivity : NyActionBarActivity(), ProductPageWebViewNavigator {
    /** Whether the page's bottom bar is shown; the fragment lifts its zoom button above it. */
    @JvmField
    val bottomBarShown = MutableLiveData(false)
    /**
     * Set only by show(); while null, isDataReady() is false.
     */
    var salePageWrapper: SalePageWrapper? = null
        private set
    var salePageHotList: SalePageHotList? = null
        private set
    var smartTagData: SalePageSmartTagData? = null
        private set
    private val disposables = CompositeDisposableHelper()
    private lateinit var webView: WebView
    /**
     * Starts disabled so Back goes on as usual; openWebView() enables it, and after hiding the web
     * view it disables itself so the next Back reaches the next handler.
     */
    private val closeWebView = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            webView.visibility = View.GONE
            isEnabled = false
        }
    }

    fun isDataReady() = salePageWrapper != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_page)
        webView = findViewById(R.id.product_page_webview)
        webView.settings.javaScriptEnabled = true
        // Registered with the activity as lifecycle owner, so the callback only acts while the
        // activity is started and is dropped when it is destroyed.
        onBackPressedDispatcher.addCallback(this, closeWebView)
        // A missing extra gives id 0, which is still requested.
        val call = TorlaNixWSConfig.create(ProductPageService::class.java).getProductPage(intent.getIntExtra(SALE_PAGE_ID, 0))
        // Only onNext is overridden, so a failed call leaves the three properties null and adds no
        // fragment.
        disposables.add(TorlaNixWSConfig.onMain(call).subscribeWith(object : NySubscriber<ProductPageService.ProductPage>() {
            override fun onNext(t: ProductPageService.ProductPage) = show(t)
        }))
    }

    /**
     * The properties are filled before the fragment is created, so they already hold this page
     * when it is added.
     */
    private fun show(page: ProductPageService.ProductPage) {
        val p = page.salePage
        salePageWrapper = p
        salePageHotList = page.hotList
        smartTagData = page.smartTag
        title = p.title
        // Returns the activity-scoped instance, the same one any later request for this activity's
        // ProductPageViewModel gets.
        val viewModel = ViewModelProvider(this)[ProductPageViewModel::class.java]
        // Recommendations are requested only when the config flag allows; otherwise the view
        // model's event never fires for this page.
        if (viewModel.isRecommendProductEnabled()) viewModel.loadRecommendProducts(p.salePageId)
        // A null YouTube URL is passed as an empty string, and both lists are copied into
        // ArrayLists.
        val fragment = ProductSecondScreenFragment.newInstance(
            p.salePageId, p.youtubeUrl.orEmpty(), p.sellingPoints, p.htmlContent, p.shopCategoryId, p.shopCategoryText,
            NyConfigV2.isProductRelatedCategoryEnabled(), NyConfigV2.isProductTabEnabled(), NyConfigV2.isProductHotSaleEnabled(),
            ArrayList(p.notKeyPropertyList), p.reviewPreview, ArrayList(p.relatedCategoryList),
        )
        // replace() swaps out any fragment already in the container, so a second page result would
        // rebuild the lower half; commit() applies later, not at once.
        supportFragmentManager.beginTransaction().replace(R.id.product_page_content, fragment).commit()
    }

    override fun openWebView(html: String) {
        // With a null base URL, relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        webView.visibility = View.VISIBLE
        closeWebView.isEnabled = true
    }

    override fun onDestroy() {
        // Clearing before super stops a late page result from calling show() on a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val SALE_PAGE_ID = "salePageId"
    }
}
