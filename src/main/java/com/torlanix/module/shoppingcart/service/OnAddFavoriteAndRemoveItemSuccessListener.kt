package com.torlanix.module.shoppingcart.service

/** Told that the items were moved from the cart to the favourites. */
fun interface OnAddFavoriteAndRemoveItemSuccessListener {
    fun onSuccess()
}
