package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

/** The row closing the cart's lines of the promotion, pointing to the sale pages below. */
class PromotionMySalePageBottomWrapper : IShoppingCartReachQtyWrapper {
    override fun getViewType() = IShoppingCartReachQtyWrapper.MY_SALE_PAGE_BOTTOM
}
