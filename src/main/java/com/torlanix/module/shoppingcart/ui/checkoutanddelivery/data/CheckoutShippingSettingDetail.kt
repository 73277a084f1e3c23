package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data

import com.torlanix.data.model.shoppingcart.v4.ShopShippingTypeDisplaySettingDetail

/** The shipping types checkout offers, as the shop shows them; empty by default. */
class CheckoutShippingSettingDetail(
    val shippingTypeDisplaySettings: List<ShopShippingTypeDisplaySettingDetail> = emptyList(),
)
