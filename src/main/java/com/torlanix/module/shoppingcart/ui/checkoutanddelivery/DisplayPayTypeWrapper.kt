package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef

/**
 * A pay type of the checkout list: its type and name, the banks that take it ([ecParam], for the bank list),
 * its pay-later declaration (empty when none), the promotion its cash-on-delivery declaration joins, and the
 * shopper's choices.
 */
class DisplayPayTypeWrapper(
    val payType: String,
    val displayName: String,
    val ecParam: ArrayList<String>,
    val declaration: String,
    val promotionId: Long,
) {
    var isSelected = false
    var isDeclarationChecked = false
    val typeDef: StatisticsTypeDef? get() = StatisticsTypeDef.from(payType)
}
