package com.torlanix.module.shoppingcart.service

/** Given the server's answer to an item's removal, as sent. */
fun interface OnRemoveItemSuccessListener {
    fun onSuccess(result: String)
}
