package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

/** The title above the promotion's sale pages. */
class PromotionHeadTitleWrapper : IShoppingCartReachQtyWrapper {
    override fun getViewType() = IShoppingCartReachQtyWrapper.HEAD_TITLE
}
