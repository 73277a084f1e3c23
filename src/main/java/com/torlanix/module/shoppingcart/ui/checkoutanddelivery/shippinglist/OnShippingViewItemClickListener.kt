package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shippinglist

import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.DisplayShippingTypeListWrapper

/** Taps on the shipping list. */
interface OnShippingViewItemClickListener {
    /** The shipping type at [position] chosen. */
    fun onButtonClicked(position: Int, wrapper: DisplayShippingTypeListWrapper)

    /** The description icon of a shipping type. */
    fun onShippingICONClicked(deliveryTypeId: Int)

    /** The other-option link of the shipping type at [position]. */
    fun onOtherButtonClicked(position: Int, wrapper: DisplayShippingTypeListWrapper)
}
