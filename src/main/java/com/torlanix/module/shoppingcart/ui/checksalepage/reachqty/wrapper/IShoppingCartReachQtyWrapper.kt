package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

/** One row of the promotion screen; its view type picks the row's layout and view holder. */
interface IShoppingCartReachQtyWrapper {
    fun getViewType(): Int

    companion object {
        const val MY_SALE_PAGE = 0
        const val MY_SALE_PAGE_BOTTOM = 1
        const val PROMOTION_INFO = 2
        const val HEAD_TITLE = 3
        const val ITEM = 4
    }
}
