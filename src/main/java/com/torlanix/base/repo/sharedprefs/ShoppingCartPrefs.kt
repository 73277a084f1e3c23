package com.torlanix.base.repo.sharedprefs

import android.content.Context
import java.util.UUID

/**
 * The shopper's cart id: made on first use and kept, so that the server finds the same cart after a restart.
 */
class ShoppingCartPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE)

    fun getCartId(): String = prefs.getString("cart_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("cart_id", it).apply() }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?) = ShoppingCartPrefs(context!!.applicationContext)
    }
}
