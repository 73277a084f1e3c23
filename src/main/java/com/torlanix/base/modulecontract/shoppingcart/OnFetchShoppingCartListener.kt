package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** Given the cart the server answered with. */
fun interface OnFetchShoppingCartListener {
    fun onFetched(shoppingCart: ShoppingCartV4)
}
