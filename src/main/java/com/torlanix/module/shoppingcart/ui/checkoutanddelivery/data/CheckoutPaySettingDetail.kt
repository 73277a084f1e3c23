package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data

import com.torlanix.data.model.shoppingcart.v4.PayTypeChannel
import com.torlanix.data.model.shoppingcart.v4.ShopPayTypeDisplaySettingDetail

/** The pay types checkout offers, as the shop shows them, and the channels that take them; empty by default. */
class CheckoutPaySettingDetail(
    val payTypeDisplaySettings: List<ShopPayTypeDisplaySettingDetail> = emptyList(),
    val payTypeChannels: List<PayTypeChannel> = emptyList(),
)
