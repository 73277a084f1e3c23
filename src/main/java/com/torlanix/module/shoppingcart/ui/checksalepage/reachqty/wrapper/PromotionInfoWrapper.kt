package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

import com.torlanix.data.model.promotion.PromotionDetail

/** The promotion's name and rules, with the notice leading to its rule screen. */
class PromotionInfoWrapper(val promotionDetail: PromotionDetail) : IShoppingCartReachQtyWrapper {
    override fun getViewType() = IShoppingCartReachQtyWrapper.PROMOTION_INFO
}
