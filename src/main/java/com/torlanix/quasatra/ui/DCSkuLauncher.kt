package com.torlanix.quasatra.ui

import android.content.Context
import android.content.Intent
import com.torlanix.R
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.base.utils.MsgUtils
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient

/**
 * Puts a sale page that content names into the shopper's cart through the cart API (the server picks its
 * first SKU in stock): add to cart then tells the shopper, checkout opens the cart screen. A refusal shows
 * the server's message; an id that is not a number does nothing. The content's viewType is not needed here.
 */
object DCSkuLauncher {
    fun launchAddToCart(context: Context, salePageId: String?, viewType: String?) = addToCart(context, salePageId) {
        MsgUtils.showMessage(context, context.getString(R.string.quasatra_added_to_cart))
    }

    fun launchCheckout(context: Context, salePageId: String?, viewType: String?) = addToCart(context, salePageId) {
        context.startActivity(Intent(context, ShoppingCartActivity::class.java))
    }

    private fun addToCart(context: Context, salePageId: String?, done: () -> Unit) {
        val id = salePageId?.toIntOrNull() ?: return
        NyShoppingCartApiClient.addToCart(id).subscribe(object : NySubscriber<ReturnCode>() {
            override fun onNext(t: ReturnCode) {
                if (ReturnCodeType.from(t.returnCode) == ReturnCodeType.API0001) done() else MsgUtils.showMessage(context, t.message)
            }
        })
    }
}
