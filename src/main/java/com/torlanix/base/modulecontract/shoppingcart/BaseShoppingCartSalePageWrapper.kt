package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A cart row: one line of the cart in a shop, with the quantity the shopper has set on the row.
 */
class BaseShoppingCartSalePageWrapper(val salePage: SalePageList, val shopId: Int) {
    var qty = salePage.Qty
    val salePageId get() = salePage.SalePageId
    val saleProductSKUId get() = salePage.SaleProductSKUId
    val salePageGroupSeq get() = salePage.SalePageGroupSeq
    val isPointsPay get() = salePage.isPointsPayPair()
    val pointsPayId get() = salePage.PointsPayPair?.PointsPayId ?: 0
}
