package com.torlanix.base.modulecontract.shoppingcart

/**
 * The cart's state shared by its screens: the shopper's cart token and the cart last fetched.
 */
interface IShoppingCartDataManager {
    fun getShoppingCartToken(): String

    /** Keeps the cart's JSON exactly as the server sent it. */
    fun saveShoppingCartJson(json: String)

    /** Told of each item being removed: the kept cart no longer matches the server's. */
    fun onRemoveItem()
}
