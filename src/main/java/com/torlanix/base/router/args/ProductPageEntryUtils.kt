@file:JvmName("ProductPageEntryUtils")

package com.torlanix.base.router.args

import android.content.Intent
import com.torlanix.nineyirouter.NyRoute
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.ProductPageActivity

/** The product page of a sale page. */
fun NyRouteDestinations.toProductPage(salePageId: Int): NyRoute = NyRoute { context ->
    Intent(context, ProductPageActivity::class.java).putExtra(ProductPageActivity.SALE_PAGE_ID, salePageId)
}

/** The product page of a sale page opened from the cart; the page shows the same either way. */
fun NyRouteDestinations.getProductPageArgs(salePageId: Int, fromShoppingCart: Boolean) = toProductPage(salePageId)
