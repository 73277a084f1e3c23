package com.torlanix.module.shoppingcart.data

import android.content.Context
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager.ShoppingCartRefreshStatus
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/**
 * The cart's shared state: the token is the shopper's cart id; the cart's JSON is kept as last fetched, and
 * dropped when an item is removed, since it then no longer matches the server's cart.
 */
class ShoppingCartDataManager(private val context: Context) : IShoppingCartDataManager {
    private var shoppingCartJson: String? = null

    override fun getShoppingCartToken() = ShoppingCartPrefs.getInstance(context).getCartId()

    override fun saveShoppingCartJson(json: String) {
        shoppingCartJson = json
    }

    override fun onRemoveItem() {
        shoppingCartJson = null
    }

    private var refreshStatus = ShoppingCartRefreshStatus.None

    override fun getRefreshStatus() = refreshStatus

    override fun setRefreshStatus(status: ShoppingCartRefreshStatus) {
        refreshStatus = status
    }

    override fun getShoppingCartData(): ShoppingCartV4? =
        shoppingCartJson?.let { TorlaNixWSConfig.gson.fromJson(it, ShoppingCartV4::class.java) }
}
