@file:JvmName("ProductPageEntryUtils")

package com.torlanix.base.router.args

import android.content.Intent
import com.torlanix.nineyirouter.NyRoute
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.ProductPageActivity

/** The product page of a sale page. */
fun NyRouteDestinations.toProductPage(salePageId: Int): NyRoute = getProductPageArgs(salePageId, false)

/** The product page of a sale page; [fromShoppingCart] tells the page it was opened from the cart. */
fun NyRouteDestinations.getProductPageArgs(salePageId: Int, fromShoppingCart: Boolean) = NyRoute { context ->
    Intent(context, ProductPageActivity::class.java)
        .putExtra(ProductPageActivity.SALE_PAGE_ID, salePageId)
        .putExtra(ProductPageActivity.FROM_SHOPPING_CART, fromShoppingCart)
}
