package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist

import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.DisplayPayTypeWrapper

/** Taps on the checkout list. */
interface OnCheckoutRadioClickListener {
    /** A pay type chosen, by its type ([channel]). */
    fun onButtonClicked(channel: String)

    /** The bank-list link of a pay type. */
    fun onIconClicked(wrapper: DisplayPayTypeWrapper)

    /** The pay-later declaration link, with its text. */
    fun onOfflineDescriptionContainerClicked(declaration: String)

    /** The offline-payment declaration link. */
    fun onOfflineDeclarationClicked()

    /** The cash-on-delivery declaration box of the pay type at [position]. */
    fun onCashOnDeliveryDeclarationClicked(position: Int, selectedPromotionId: Long)
}
