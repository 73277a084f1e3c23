package com.torlanix.data.model.shoppingcart.v4

import java.math.BigDecimal

/**
 * One line of the cart: a sale page's SKU in its group, the quantity, the unit price and, for a line paid
 * partly in points, its points-pay pair.
 */
class SalePageList {
    var SalePageId = 0
    var SaleProductSKUId = 0
    var SalePageGroupSeq = 0
    var Title: String? = null
    var Price: BigDecimal = BigDecimal.ZERO
    var Qty = 0
    var PointsPayPair: PointsPayPair? = null
    /** The promotion the line takes part in; 0 for none. */
    var PromotionId = 0

    fun isPointsPayPair() = PointsPayPair != null
}

/** The points-pay offer a line is bought under, and the points it costs per item. */
class PointsPayPair {
    var PointsPayId = 0
    var Points = 0
}
