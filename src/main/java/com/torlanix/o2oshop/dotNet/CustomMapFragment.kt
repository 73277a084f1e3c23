package com.torlanix.o2oshop.dotNet

/**
 * The shop map screen lives outside this repo (opened by deep link); the app names the kinds of store
 * sets it plots.
 */
object CustomMapFragment {
    enum class ShopType(val description: String) {
        SHOP_TYPE_LIST("list")
    }
}
