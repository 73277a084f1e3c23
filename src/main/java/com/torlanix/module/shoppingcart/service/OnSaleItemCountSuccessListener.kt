package com.torlanix.module.shoppingcart.service

/** Given the server's answer with the cart's item count, as sent. */
fun interface OnSaleItemCountSuccessListener {
    fun onSuccess(result: String)
}
