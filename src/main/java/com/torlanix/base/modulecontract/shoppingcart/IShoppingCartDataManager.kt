package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/**
 * The cart's state shared by its screens: the shopper's cart token and the cart last fetched.
 */
interface IShoppingCartDataManager {
    fun getShoppingCartToken(): String

    /** Keeps the cart's JSON exactly as the server sent it. */
    fun saveShoppingCartJson(json: String)

    /** Told of each item being removed: the kept cart no longer matches the server's. */
    fun onRemoveItem()

    /** What a cart screen coming back does: refetch the cart, redraw the kept one, or nothing (None). */
    fun getRefreshStatus(): ShoppingCartRefreshStatus
    fun setRefreshStatus(status: ShoppingCartRefreshStatus)

    /** The kept cart, parsed; null when none is kept. */
    fun getShoppingCartData(): ShoppingCartV4?

    enum class ShoppingCartRefreshStatus { None, GetShoppingCart, FromJson }
}
