package com.torlanix.product

/** A product page host that shows HTML in its web view. */
interface ProductPageWebViewNavigator {
    fun openWebView(html: String)
}
