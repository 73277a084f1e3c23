package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import java.math.BigDecimal

/**
 * A shipping type of the shipping list: its type, id and name, its fee for this cart, the overseas area and
 * parcel weight limit (empty and zero at home), the label of its other-option link (empty when none), and
 * whether it is chosen and its description open.
 */
class DisplayShippingTypeListWrapper(
    val shippingType: String,
    val deliveryTypeId: Int,
    val displayName: String,
    val fee: BigDecimal,
    val areaName: String,
    val maxWeight: BigDecimal,
    val otherOption: String,
) {
    var isSelected = false
    var isExpanded = false
}
