package com.torlanix.module.shoppingcart.service

/** Told that a cart step failed; url is a page to open about it, or empty. */
fun interface OnShoppingCartErrorListener {
    fun onShoppingCartError(url: String)
}
